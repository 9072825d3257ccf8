/*
 * Inquiry service that mostly forwards to the injected inquiry DAO. It adds null-id guards on
 * lookups and runs writes in the rcmTransactionManager transaction. Beyond delegation it builds
 * ticket numbers from the clock plus random digits and composes a type item's path name by walking
 * parent links. It also keeps a parent's detail collection in step when a detail is removed, and
 * refuses to close an inquiry that is already finished. save relies on new details being stored
 * before the inquiry itself is merged.
 */
package io.lanrara.crm.inquiry.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.crm.inquiry.dao.InquiryDao;
import io.lanrara.crm.inquiry.domain.Inquiry;
import io.lanrara.crm.inquiry.domain.InquiryDetail;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.service.exception.InquiryException;
import io.lanrara.crm.inquiry.service.type.InquiryErrorType;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.RandomStringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmInquiryService")
public class InquiryServiceImpl implements InquiryService {

    @Resource(name = "rcmInquiryDao")
    protected InquiryDao inquiryDao;

    @Override
    public Inquiry findInquiryById(Long inquiryId) {
        // A null id returns null without touching the DAO. The type item and detail lookups use
        // the same guard.
        return inquiryId == null ? null : inquiryDao.findInquiryById(inquiryId);
    }

    @Override
    public Inquiry create() {
        return inquiryDao.create();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void persist(Inquiry inquiry) {
        inquiryDao.persist(inquiry);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Inquiry save(Inquiry inquiry) {
        // new details are persisted first, so that the caller's instances (not merged copies) get their ids
        inquiry.getInquiryDetails().stream().filter(detail -> detail.getId() == null).forEach(inquiryDao::saveDetail);
        return inquiryDao.save(inquiry);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public InquiryDetail saveDetail(InquiryDetail inquiryDetail) {
        return inquiryDao.saveDetail(inquiryDetail);
    }

    @Override
    public String generateTicketNumber() {
        // The pattern yields 12 digits and randomNumeric adds 4 more, so every ticket is 16 digits
        // long. Two tickets made in the same second share the first 12 digits and differ only if
        // their random suffixes differ.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + RandomStringUtils.randomNumeric(4);
    }

    @Override
    public InquiryTypeItem findInquiryTypeItemById(Long inquiryTypeItemId) {
        return inquiryTypeItemId == null ? null : inquiryDao.findInquiryTypeItemById(inquiryTypeItemId);
    }

    @Override
    public String getInquiryTypeItemDisplayName(InquiryTypeItem inquiryTypeItem) {
        // A null item yields a null name rather than an exception.
        if (inquiryTypeItem == null) {
            return null;
        }
        InquiryTypeItem parent = inquiryTypeItem.getParentInquiryTypeItem();
        // Recurses to the root first, so names read from root to leaf joined by " > ". For
        // example, leaf C under B under root A yields "A > B > C". Parent links must not form a
        // cycle, or the recursion never ends.
        return parent == null ? inquiryTypeItem.getName() : getInquiryTypeItemDisplayName(parent) + " > " + inquiryTypeItem.getName();
    }

    @Override
    public List<Inquiry> getInquiries(InquiryType[] inquiryTypes, Customer customer, Paging paging) {
        return inquiryDao.getInquiries(inquiryTypes, customer, paging);
    }

    @Override
    public Integer getInquiriesCount(InquiryType[] inquiryTypes, Customer customer, Paging paging) {
        // intValue converts the DAO's numeric count to the Integer this interface returns.
        return inquiryDao.getInquiriesCount(inquiryTypes, customer, paging).intValue();
    }

    @Override
    public List<InquiryDetail> getInquiryDetails(Inquiry inquiry, Long lastDetailId, Integer detailSize) {
        // Only the inquiry's id is passed on, so a null inquiry fails here with a
        // NullPointerException.
        return inquiryDao.getInquiryDetails(inquiry.getId(), lastDetailId, detailSize);
    }

    @Override
    public InquiryDetail createInquiryDetail() {
        return inquiryDao.createInquiryDetail();
    }

    @Override
    public InquiryDetail findInquiryDetailById(Long inquiryDetailId) {
        return inquiryDetailId == null ? null : inquiryDao.findInquiryDetailById(inquiryDetailId);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeInquiryDetail(InquiryDetail inquiryDetail) {
        // Reloads the detail by id inside the transaction, so the removal and delete below act on
        // the managed instance rather than on the argument. An id with no stored row gives null,
        // which fails on the next line.
        InquiryDetail managed = inquiryDao.findInquiryDetailById(inquiryDetail.getId());
        // Removes the detail from its parent's collection first, so the parent in this persistence
        // context no longer holds the entity being deleted.
        managed.getInquiry().getInquiryDetails().remove(managed);
        inquiryDao.removeInquiryDetail(managed);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void closeInquiry(Inquiry inquiry, Double rateScore, String rateComment) throws InquiryException {
        // Checked before any field changes, so a second close keeps the first rating and throws
        // INQUIRY_ALREADY_FINISHED.
        if (inquiry.isFinished()) {
            throw new InquiryException(InquiryErrorType.INQUIRY_ALREADY_FINISHED);
        }
        inquiry.setFinished(true);
        inquiry.setRateScore(rateScore);
        inquiry.setRateComment(rateComment);
        // A null score or comment is written exactly as given; nothing here validates the range of
        // the score.
        inquiryDao.save(inquiry);
    }
}
