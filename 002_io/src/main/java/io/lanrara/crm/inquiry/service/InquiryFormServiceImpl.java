/*
 * Implements the inquiry workflow on top of InquiryService and lets an extension proxy take over
 * individual steps. Where the proxy is consulted, the built-in logic runs only when it answers
 * NOT_HANDLED; any other status means the value it left in an ExtensionResultHolder is used, or
 * that it already did the work. Write paths run validate() for their request kind, look up the
 * inquiry or type item, check ownership and state, then save through InquiryService. The read
 * paths getList and getInquiry catch InquiryException and return a DTO carrying the error.
 * createInquiry and modifyInquiry end by rereading the inquiry through getInquiry.
 */
package io.lanrara.crm.inquiry.service;

import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.crm.inquiry.domain.Inquiry;
import io.lanrara.crm.inquiry.domain.InquiryDetail;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.service.dto.InquiryDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryDetailDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryForm;
import io.lanrara.crm.inquiry.service.dto.InquiryListDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryRatingForm;
import io.lanrara.crm.inquiry.service.dto.InquirySearchForm;
import io.lanrara.crm.inquiry.service.exception.InquiryException;
import io.lanrara.crm.inquiry.service.extension.InquiryFormServiceExtensionManager;
import io.lanrara.crm.inquiry.service.type.InquiryErrorType;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static io.lanrara.crm.inquiry.service.type.InquiryErrorType.*;

@Service
public class InquiryFormServiceImpl implements InquiryFormService {

    /**
     * Provides the lookups, new entity instances and saves used on the default, non-extension
     * paths.
     */
    @Resource(name = "rcmInquiryService")
    protected InquiryService inquiryService;

    /**
     * Its getProxy() is asked before the built-in logic; a status other than NOT_HANDLED means the
     * extension handled that step.
     */
    @Resource(name = "rcmInquiryFormServiceExtensionManager")
    protected InquiryFormServiceExtensionManager extensionManager;

    /**
     * Selects which id rules validate() applies: creation must not carry an inquiry id, adding a
     * detail must carry one, and modification adds no id rule.
     */
    private enum InquiryPageType {
        CREATE_INQUIRY,
        MODIFY_INQUIRY,
        ADD_INQUIRY_DETAIL
    }

    /**
     * Validates the form, resolves the type item, then lets the extension build the Inquiry. On
     * NOT_HANDLED a new inquiry is filled from the form, with its number taken from
     * generateTicketNumber(). The first detail is added to the inquiry's list before persist, and
     * the result is reread through getInquiry, scoped to the form's inquiry type and customer with
     * no password.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public InquiryDTO createInquiry(InquiryForm inquiryForm) throws InquiryException {
        validate(InquiryPageType.CREATE_INQUIRY, inquiryForm);

        InquiryTypeItem inquiryTypeItem = inquiryService.findInquiryTypeItemById(inquiryForm.getInquiryTypeId());
        if (inquiryTypeItem == null) {
            throw new InquiryException(InquiryErrorType.INQUIRY_TYPE_NOT_FOUND);
        }

        ExtensionResultHolder<Inquiry> inquiryExtensionResultHolder = new ExtensionResultHolder<>();
        ExtensionResultStatusType result = extensionManager.getProxy().createInquiry(inquiryForm, inquiryTypeItem, inquiryExtensionResultHolder);

        Inquiry inquiry;
        // A handled status uses whatever the holder contains, and that may be null; the null case
        // is rejected just below with INQUIRY_SAVE_EXCEPTION.
        if (!result.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            inquiry = inquiryExtensionResultHolder.getResult();
        } else {
            inquiry = inquiryService.create();
            inquiry.setCustomer(inquiryForm.getCustomer());
            inquiry.setInquiryTypeItem(inquiryTypeItem);
            inquiry.setTicketNumber(inquiryService.generateTicketNumber());
            inquiry.setPhoneNumber(inquiryForm.getPhoneNumber());
            inquiry.setEmailAddress(inquiryForm.getEmailAddress());
            inquiry.setPassword(inquiryForm.getPassword());
        }

        if (inquiry == null) {
            throw new InquiryException(InquiryErrorType.INQUIRY_SAVE_EXCEPTION, inquiryForm);
        }

        InquiryDetail inquiryDetail = createInquiryDetail(inquiryForm, inquiry);
        inquiry.getInquiryDetails().add(inquiryDetail);
        inquiryService.persist(inquiry);
        // getInquiry catches InquiryException, so a failure in this reread comes back as an
        // InquiryDTO carrying the error instead of an exception.
        return getInquiry(new InquirySearchForm(ArrayUtil.make(inquiryForm.getInquiryType()), inquiryForm.getCustomer(), inquiry.getId(), null));
    }

    /**
     * Appends a customer entry to an existing inquiry. validate() requires an inquiry id, the
     * inquiry must exist and belong to the form's customer, and the new detail is added to its
     * list before save.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public InquiryDetailDTO addInquiryDetail(InquiryForm inquiryForm) throws InquiryException {
        validate(InquiryPageType.ADD_INQUIRY_DETAIL, inquiryForm);

        Inquiry inquiry = inquiryService.findInquiryById(inquiryForm.getInquiryId());
        if (inquiry == null) {
            throw new InquiryException(InquiryErrorType.INQUIRY_NOT_FOUND);
        }

        // Only the owning customer may add entries; a hidden-inquiry password is not consulted on
        // this path.
        if (!inquiry.getCustomer().equals(inquiryForm.getCustomer())) {
            throw new InquiryException(InquiryErrorType.WRONG_CUSTOMER);
        }

        InquiryDetail inquiryDetail = createInquiryDetail(inquiryForm, inquiry);
        inquiry.getInquiryDetails().add(inquiryDetail);

        inquiryService.save(inquiry);

        return new InquiryDetailDTO(inquiryDetail);
    }

    /**
     * The checks run in this order: type item, inquiry existence, no staff reply, not finished,
     * then ownership. The first failure wins, so a non-owner editing an inquiry that already has a
     * reply gets INQUIRY_ALREADY_REPLIED rather than WRONG_CUSTOMER.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public InquiryDTO modifyInquiry(InquiryForm inquiryForm) throws InquiryException {
        validate(InquiryPageType.MODIFY_INQUIRY, inquiryForm);

        InquiryTypeItem inquiryTypeItem = inquiryService.findInquiryTypeItemById(inquiryForm.getInquiryTypeId());
        if (inquiryTypeItem == null) {
            throw new InquiryException(InquiryErrorType.INQUIRY_TYPE_NOT_FOUND);
        }

        Inquiry inquiry = inquiryService.findInquiryById(inquiryForm.getInquiryId());
        if (inquiry == null) {
            throw new InquiryException(InquiryErrorType.INQUIRY_NOT_FOUND);
        }

        // An empty details list passes this check with nothing to scan.
        if (CollectionUtils.isNotEmpty(inquiry.getInquiryDetails())) {
            for (InquiryDetail inquiryDetail: inquiry.getInquiryDetails()) {
                if (!inquiryDetail.isCreatedByCustomer()){ // 관리자 답변이 달린 경우 수정 불가
                    throw new InquiryException(INQUIRY_ALREADY_REPLIED);
                }
            }
        }

        if (inquiry.isFinished()) {
            throw new InquiryException(INQUIRY_ALREADY_FINISHED);
        }

        if (!inquiry.getCustomer().equals(inquiryForm.getCustomer())) {
            throw new InquiryException(InquiryErrorType.WRONG_CUSTOMER);
        }

        // Unlike createInquiry, the extension works on the loaded inquiry directly; the built-in
        // field copy and save run only on NOT_HANDLED.
        ExtensionResultStatusType result = extensionManager.getProxy().modifyInquiry(inquiry, inquiryForm, inquiryTypeItem);
        if (result.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            inquiry.setPhoneNumber(inquiryForm.getPhoneNumber());
            inquiry.setEmailAddress(inquiryForm.getEmailAddress());
            inquiry.setInquiryTypeItem(inquiryTypeItem);
            inquiryService.save(inquiry);
        }

        // Title and content live on the detail, so they are edited only while the inquiry has
        // exactly one entry, and this runs whatever the extension returned. Blank form values keep
        // the current text, but validate() already rejects blank content, so the content is always
        // replaced here.
        if (inquiry.getInquiryDetails().size() == 1) {
            InquiryDetail inquiryDetail = inquiry.getInquiryDetails().get(0);
            if (StringUtils.isNotBlank(inquiryForm.getTitle())) {
                inquiryDetail.setTitle(inquiryForm.getTitle());
            }
            if (StringUtils.isNotBlank(inquiryForm.getContent())) {
                inquiryDetail.setContent(inquiryForm.getContent());
            }
            inquiryService.saveDetail(inquiryDetail);
        }

        // Rereads by id only, with no type, customer or password, then attaches the caller's
        // search form to the result.
        InquiryDTO modifiedInquiryDTO = getInquiry(new InquirySearchForm(null, null, inquiryForm.getInquiryId(), null));
        modifiedInquiryDTO.setInquirySearchForm(inquiryForm.getInquirySearchForm());
        return modifiedInquiryDTO;
    }

    /**
     * The extension may close the inquiry on its own. Otherwise the inquiry must exist and belong
     * to the rating form's customer before InquiryService records the score and comment.
     */
    @Override
    public void closeInquiry(InquiryRatingForm inquiryRatingForm) throws InquiryException {
        ExtensionResultStatusType result = extensionManager.getProxy().closeInquiry(inquiryRatingForm);
        if(result.equals(ExtensionResultStatusType.NOT_HANDLED)){
            Inquiry inquiry = inquiryService.findInquiryById(inquiryRatingForm.getInquiryId());
            if (inquiry == null) {
                throw new InquiryException(INQUIRY_NOT_FOUND);
            }

            if (!inquiry.getCustomer().equals(inquiryRatingForm.getCustomer())) {
                throw new InquiryException(WRONG_CUSTOMER);
            }
            inquiryService.closeInquiry(inquiry, inquiryRatingForm.getRateScore(), inquiryRatingForm.getRateComment());
        }
    }

    /**
     * The lookup goes through validateAndGetInquiry with the supplied password. For a hidden
     * inquiry, a matching password reassigns its customer to the requester, so the owner check
     * below passes. For a visible inquiry, a non-owner fails that check with WRONG_CUSTOMER.
     */
    @Override
    public void removeInquiryDetail(Long inquiryId, Long inquiryDetailId, String password, InquirySearchForm inquirySearchForm) throws InquiryException{
        Inquiry inquiry = validateAndGetInquiry(new InquirySearchForm(null, inquirySearchForm.getCustomer(), inquiryId, password));
        if (!inquiry.getCustomer().equals(inquirySearchForm.getCustomer())) {
            throw new InquiryException(WRONG_CUSTOMER);
        }
        InquiryDetail inquiryDetail = inquiryService.findInquiryDetailById(inquiryDetailId);
        // The detail must exist and belong to this inquiry. Both of these failures, and a detail
        // not written by the customer, map to INVALID_REQUEST.
        if(inquiryDetail == null || !inquiryDetail.getInquiry().equals(inquiry)){
            throw new InquiryException(INVALID_REQUEST);
        }
        if(!inquiryDetail.isCreatedByCustomer()){
            throw new InquiryException(INVALID_REQUEST);
        }
        if(inquiryDetail.isConfirmed()){ // 관리자의 확인이 되었다면 삭제할 수 없음.
            throw new InquiryException(ALREADY_CONFIRMED);
        }
        inquiryService.removeInquiryDetail(inquiryDetail);
    }

    /**
     * Builds an unsaved detail linked back to the inquiry, with the form's title and content.
     * Callers add it to the inquiry's list and then persist or save the inquiry.
     */
    protected InquiryDetail createInquiryDetail(InquiryForm inquiryForm, Inquiry inquiry) {
        InquiryDetail inquiryDetail = inquiryService.createInquiryDetail();
        inquiryDetail.setInquiry(inquiry);
        inquiryDetail.setTitle(inquiryForm.getTitle());
        inquiryDetail.setContent(inquiryForm.getContent());
        return inquiryDetail;
    }

    /**
     * The common rules run first for every page type: type id present, content not blank, customer
     * present, and a password when the customer is anonymous. Example: an anonymous customer
     * creating an inquiry with content "help" and a blank password fails with PASSWORD_REQUIRED
     * before any id rule is reached.
     */
    protected void validate(InquiryPageType inquiryPageType, InquiryForm inquiryForm) throws InquiryException {
        if (inquiryForm.getInquiryTypeId() == null) {
            throw new InquiryException(InquiryErrorType.INQUIRY_TYPE_ID_NOT_EXIST);
        }

        if (StringUtils.isBlank(inquiryForm.getContent())) {
            throw new InquiryException(InquiryErrorType.CONTENT_IS_REQUIRED);
        }

        if (inquiryForm.getCustomer() == null) {
            throw new InquiryException(InquiryErrorType.CUSTOMER_IS_REQUIRED);
        }
        if (inquiryForm.getCustomer().isAnonymous() && StringUtils.isBlank(inquiryForm.getPassword())) {
            throw new InquiryException(PASSWORD_REQUIRED);
        }

        // Only the id rules differ per page type; MODIFY_INQUIRY falls through to default.
        switch (inquiryPageType) {
            case ADD_INQUIRY_DETAIL:
                if (inquiryForm.getInquiryId() == null) {
                    throw new InquiryException(InquiryErrorType.INQUIRY_ID_NOT_EXIST);
                }
                break;

            case CREATE_INQUIRY:
                if (inquiryForm.getInquiryId() != null) {
                    throw new InquiryException(InquiryErrorType.INQUIRY_ALREADY_PERSISTED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the extension validate the search first, then counts, initialises paging with the
     * total, loads the page and maps each inquiry to a DTO, giving the extension first claim on
     * each mapping. Any InquiryException is printed and returned as a list carrying the error.
     */
    @Override
    public InquiryListDTO getList(InquirySearchForm inquirySearchForm) {
        try {
            extensionManager.getProxy().validate(inquirySearchForm);
            List<InquiryDTO> inquiryDTOs = new ArrayList<>();
            Paging paging = inquirySearchForm.getPaging();

            // The count is taken first and passed to paging.init before the same Paging object is
            // handed to the page query.
            Integer inquiryTotalCount = getListCount(inquirySearchForm);
            paging.init(inquiryTotalCount);

            List<Inquiry> inquiries = getInquiries(inquirySearchForm);
            // emptyIfNull turns a null page from the extension or the service into zero rows.
            for (Inquiry inquiry : CollectionUtils.emptyIfNull(inquiries)) {
                // The display name is resolved for every inquiry, even when the extension builds
                // the DTO and the name goes unused.
                String inquiryType = inquiryService.getInquiryTypeItemDisplayName(inquiry.getInquiryTypeItem());

                InquiryDTO inquiryDTO;
                ExtensionResultHolder<InquiryDTO> result = new ExtensionResultHolder<>();
                ExtensionResultStatusType resultStatusType = extensionManager.getProxy().getInquiry(inquiry, inquirySearchForm, result);
                if (!resultStatusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
                    inquiryDTO = result.getResult();
                } else {
                    // The list DTO carries the type's display name and no rating or type item id,
                    // unlike the one built in getInquiry.
                    inquiryDTO = new InquiryDTO(inquiry.getId(), inquiry.getCustomer(), inquiry.getTicketNumber(), inquiryType).
                            withFinished(inquiry.isFinished()).
                            withEmailAddress(inquiry.getEmailAddress()).withPhoneNumber(inquiry.getPhoneNumber()).
                            withCreatedAt(inquiry.getCreatedAt());
                }
                inquiryDTOs.add(inquiryDTO);
            }

            return new InquiryListDTO(inquirySearchForm, inquiryDTOs);
        } catch (InquiryException e) {
            e.printStackTrace();
            return new InquiryListDTO(inquirySearchForm, e.getError());
        }
    }

    /**
     * The extension's result wins unless it returns NOT_HANDLED; the default query filters by
     * inquiry types and customer and applies the search form's Paging.
     */
    private List<Inquiry> getInquiries(InquirySearchForm inquirySearchForm){
        ExtensionResultHolder<List<Inquiry>> result = new ExtensionResultHolder<>();
        ExtensionResultStatusType resultStatusType = extensionManager.getProxy().getInquiries(inquirySearchForm, result);
        List<Inquiry> inquiries;
        if (!resultStatusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            inquiries = result.getResult();
        } else {
            inquiries = inquiryService.getInquiries(
                    inquirySearchForm.getInquiryTypes(),
                    inquirySearchForm.getCustomer(),
                    inquirySearchForm.getPaging()
            );
        }
        return inquiries;
    }

    /**
     * Mirrors getInquiries with the same three arguments, so the count and the page use the same
     * filters.
     */
    private Integer getListCount(InquirySearchForm inquirySearchForm){
        ExtensionResultHolder<Integer> result = new ExtensionResultHolder<>();
        ExtensionResultStatusType resultStatusType = extensionManager.getProxy().getInquiriesCount(inquirySearchForm, result);
        Integer inquiryTotalCount;
        if (!resultStatusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            inquiryTotalCount = result.getResult();
        } else {
            inquiryTotalCount = inquiryService.getInquiriesCount(
                    inquirySearchForm.getInquiryTypes(),
                    inquirySearchForm.getCustomer(),
                    inquirySearchForm.getPaging()
            );
        }
        return inquiryTotalCount;
    }

    /**
     * Loads details through InquiryService with lastDetailId and detailSize passed through
     * unchanged, and wraps each in an InquiryDetailDTO in the order the service returned.
     */
    protected List<InquiryDetailDTO> getInquiryDetails(Inquiry inquiry, Long lastDetailId, Integer detailSize) throws InquiryException {
        List<InquiryDetail> inquiryDetails = inquiryService.getInquiryDetails(inquiry, lastDetailId, detailSize);
        return inquiryDetails.stream().map(InquiryDetailDTO::new).collect(Collectors.toList());
    }

    /**
     * Finds the inquiry and applies the hidden-inquiry check, then builds the DTO through the
     * extension or a default one typed InquiryType.COMMON. Details are added only when the search
     * form asks for them. Any InquiryException becomes an InquiryDTO holding the requested id and
     * the error.
     */
    @Override
    public InquiryDTO getInquiry(InquirySearchForm inquirySearchForm) {
        try {
            Inquiry inquiry = validateAndGetInquiry(inquirySearchForm);

            ExtensionResultHolder<InquiryDTO> result = new ExtensionResultHolder<>();
            ExtensionResultStatusType resultStatusType = extensionManager.getProxy().getInquiry(inquiry, inquirySearchForm, result);
            InquiryDTO inquiryDTO;
            if (!resultStatusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
                inquiryDTO = result.getResult();
            } else {
                inquiryDTO = new InquiryDTO(inquiry.getId(), inquiry.getCustomer(), inquiry.getTicketNumber(), InquiryType.COMMON).
                        withRateScore(inquiry.getRateScore()).withRateComment(inquiry.getRateComment()).withFinished(inquiry.isFinished()).
                        withEmailAddress(inquiry.getEmailAddress()).withPhoneNumber(inquiry.getPhoneNumber()).withInquiryTypeItemId(inquiry.getInquiryTypeItem().getId()).
                        withCreatedAt(inquiry.getCreatedAt());
            }

            // Details are appended even to a DTO the extension built.
            if (inquirySearchForm.getIncludeDetails()) {
                List<InquiryDetailDTO> inquiryDetailDTOs = getInquiryDetails(inquiry, inquirySearchForm.getLastDetailId(), inquirySearchForm.getDetailSize());
                inquiryDTO.withInquiryDetails(inquiryDetailDTOs);
            }
            return inquiryDTO;
        } catch (InquiryException e) {
            return new InquiryDTO(inquirySearchForm.getInquiryId(), e.getError());
        }
    }

    /**
     * Throws INQUIRY_NOT_FOUND for an unknown id. Otherwise it returns the inquiry after the
     * hidden-inquiry check, which may replace it with the instance returned by save.
     */
    protected Inquiry validateAndGetInquiry(InquirySearchForm inquirySearchForm) throws InquiryException {
        Inquiry inquiry = inquiryService.findInquiryById(inquirySearchForm.getInquiryId());
        if (inquiry == null) {
            throw new InquiryException(INQUIRY_NOT_FOUND);
        }
        return validateHiddenInquiry(inquirySearchForm, inquiry);
    }

    /**
     * Visible inquiries, and the owner's own hidden ones, pass unchanged. Anyone else asking for a
     * hidden inquiry needs its password: a match makes the requester the inquiry's customer and
     * saves it, a mismatch gives PASSWORD_REQUIRED, and an inquiry with no password gives
     * WRONG_CUSTOMER. Example: a hidden inquiry owned by A, requested by B with the right
     * password, comes back with B as its customer.
     */
    protected Inquiry validateHiddenInquiry(InquirySearchForm inquirySearchForm, Inquiry inquiry) throws InquiryException {
        if(inquiry.isHidden() && !inquiry.getCustomer().equals(inquirySearchForm.getCustomer())){ // 비공개 문의이고 작성자가 아닌 경우
            if(StringUtils.isNotBlank(inquiry.getPassword())) { // 비밀번호가 있음.
                if (StringUtils.equals(inquiry.getPassword(), inquirySearchForm.getPassword())) { // 비밀번호 일치
                    inquiry.setCustomer(inquirySearchForm.getCustomer());
                    // The local reference is replaced by the instance save returns, so callers
                    // continue with that one.
                    inquiry = inquiryService.save(inquiry);
                } else {
                    throw new InquiryException(PASSWORD_REQUIRED);
                }
            } else{
                throw new InquiryException(WRONG_CUSTOMER);
            }
        }
        return inquiry;
    }
}
