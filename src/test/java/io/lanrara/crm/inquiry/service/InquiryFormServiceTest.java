/*
 * Exercises InquiryFormService against the database: creating, listing, reading, modifying,
 * replying to and closing customer inquiries, removing their details, and the errors it raises.
 * Each test runs in a rolled-back transaction with two customers and one inquiry type item from
 * setUp. The form, rating, create and read helpers build the requests. assertError checks the
 * InquiryErrorType carried by the thrown InquiryException.
 */
package io.lanrara.crm.inquiry.service;

import static io.lanrara.crm.inquiry.service.type.InquiryErrorType.*;
import static org.junit.jupiter.api.Assertions.*;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.domain.type.AuditUserType;
import io.lanrara.common.web.response.Paging;
import io.lanrara.crm.inquiry.dao.InquiryDao;
import io.lanrara.crm.inquiry.domain.InquiryDetailImpl;
import io.lanrara.crm.inquiry.domain.InquiryImpl;
import io.lanrara.crm.inquiry.domain.InquiryTypeItemImpl;
import io.lanrara.crm.inquiry.service.dto.InquiryDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryDetailDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryForm;
import io.lanrara.crm.inquiry.service.dto.InquiryListDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryRatingForm;
import io.lanrara.crm.inquiry.service.dto.InquirySearchForm;
import io.lanrara.crm.inquiry.service.exception.InquiryException;
import io.lanrara.crm.inquiry.service.type.InquiryErrorType;
import io.lanrara.crm.inquiry.service.type.InquiryType;
import io.lanrara.site.ShopApplication;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class InquiryFormServiceTest {

    @Autowired
    InquiryFormService service;

    @Resource(name = "rcmInquiryDao")
    InquiryDao inquiryDao;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    /**
     * Two customers, so tests can act on an inquiry both as its owner and as someone else.
     */
    Customer kim;
    Customer lee;
    /**
     * The type item that every form from the form helper refers to.
     */
    InquiryTypeItemImpl item;

    @BeforeEach
    void setUp() {
        kim = customer("kim");
        lee = customer("lee");
        item = new InquiryTypeItemImpl();
        item.setName("배송");
        em.persist(item);
    }

    @Test
    void createReturnsTheNewInquiryWithItsFirstDetail() throws Exception {
        InquiryDTO dto = create(kim, "배송이 늦어요");
        // The error is used as the failure message, to show why creation failed.
        assertFalse(dto.isError(), String.valueOf(dto.getError()));
        assertNotNull(dto.getId());
        assertNotNull(dto.getTicketNumber());
        assertEquals(item.getId(), dto.getInquiryTypeItemId());
        // A new inquiry starts with one detail holding the content.
        assertEquals(List.of("배송이 늦어요"), contents(dto.getInquiryDetails()));
    }

    @Test
    void listGivesOnePageOfTheCustomersOwnInquiriesNewestFirst() throws Exception {
        Long first = create(kim, "1").getId();
        Long second = create(kim, "2").getId();
        Long third = create(kim, "3").getId();
        create(lee, "other");
        // Only kim's inquiries are listed; lee's inquiry does not count toward the total.
        InquirySearchForm form = new InquirySearchForm(null, kim, null, null);
        form.getPaging().setPageSize(2);
        InquiryListDTO page1 = service.getList(form);
        // getList writes the total count into the form's paging: 3, not 4.
        assertEquals(3, form.getPaging().getTotalCount());
        // Page size 2 gives the newest two, third then second; page 2 gives the remaining first.
        assertEquals(List.of(third, second), page1.getInquiries().stream().map(InquiryDTO::getId).collect(Collectors.toList()));
        form.getPaging().setPage(2);
        assertEquals(List.of(first), service.getList(form).getInquiries().stream().map(InquiryDTO::getId).collect(Collectors.toList()));
    }

    @Test
    void readGivesRepliesNewestFirstByCursor() throws Exception {
        Long id = create(kim, "1").getId();
        service.addInquiryDetail(form(kim, id, "2"));
        service.addInquiryDetail(form(kim, id, "3"));
        InquirySearchForm search = new InquirySearchForm(null, kim, id, null);
        // Details come newest first, 2 per call.
        search.setDetailSize(2);
        InquiryDTO page = service.getInquiry(search);
        assertEquals(List.of("3", "2"), contents(page.getInquiryDetails()));
        // The cursor is the id of the last detail shown, "2", so the next call gives only the
        // older "1".
        search.setLastDetailId(page.getInquiryDetails().get(1).getId());
        assertEquals(List.of("1"), contents(service.getInquiry(search).getInquiryDetails()));
    }

    @Test
    void addReplyAndModifyChangeTheInquiry() throws Exception {
        Long id = create(kim, "처음").getId();
        InquiryForm modify = form(kim, id, "고친 내용");
        modify.setEmailAddress("kim@shop.test");
        // Modifying replaces the first detail's content instead of adding a detail, and it sets
        // the email.
        InquiryDTO modified = service.modifyInquiry(modify);
        assertEquals("kim@shop.test", modified.getEmailAddress());
        assertEquals(List.of("고친 내용"), contents(modified.getInquiryDetails()));

        InquiryDetailDTO reply = service.addInquiryDetail(form(kim, id, "추가"));
        assertNotNull(reply.getId());
        // The reply adds a second detail.
        assertEquals(2, read(kim, id).getInquiryDetails().size());
        // lee may not reply to kim's inquiry.
        assertError(WRONG_CUSTOMER, () -> service.addInquiryDetail(form(lee, id, "남의 글")));
    }

    @Test
    void closeRatesOnceAndRefusesASecondClose() throws Exception {
        Long id = create(kim, "1").getId();
        service.closeInquiry(rating(kim, id));
        InquiryDTO closed = read(kim, id);
        // Closing marks the inquiry finished and stores the 4.5 score from the rating helper.
        assertTrue(closed.getFinished());
        assertEquals(4.5, closed.getRateScore());
        assertError(INQUIRY_ALREADY_FINISHED, () -> service.closeInquiry(rating(kim, id)));
        // lee's attempt on the already closed inquiry reports WRONG_CUSTOMER, not
        // INQUIRY_ALREADY_FINISHED, so ownership is checked before the finished state.
        assertError(WRONG_CUSTOMER, () -> service.closeInquiry(rating(lee, id)));
    }

    @Test
    void removesAnUnconfirmedReplyButNoConfirmedOne() throws Exception {
        Long id = create(kim, "1").getId();
        Long replyId = service.addInquiryDetail(form(kim, id, "2")).getId();
        InquirySearchForm search = new InquirySearchForm(null, kim, id, null);
        // An unconfirmed reply can be removed, leaving only the original detail.
        service.removeInquiryDetail(id, replyId, null, search);
        assertEquals(List.of("1"), contents(read(kim, id).getInquiryDetails()));

        // Marks the inquiry's details confirmed with the CUSTOMER audit type. The flush writes
        // that change, and the refresh reloads the first detail from the database so its confirmed
        // state is current.
        inquiryDao.confirmInquiryDetail(inquiryDao.findInquiryById(id), AuditUserType.CUSTOMER);
        em.flush();
        InquiryDetailImpl first = em.find(InquiryDetailImpl.class, read(kim, id).getInquiryDetails().get(0).getId());
        em.refresh(first);
        assertError(ALREADY_CONFIRMED, () -> service.removeInquiryDetail(id, first.getId(), null, search));
    }

    @Test
    void removingTheStaffsReplyAnotherInquirysDetailOrAnotherCustomersDetailIsRefused() throws Exception {
        InquiryDTO created = create(kim, "1");
        Long id = created.getId();
        Long own = created.getInquiryDetails().get(0).getId();
        Long otherDetail = create(kim, "2").getInquiryDetails().get(0).getId();
        // A detail created with the ADMIN user type on kim's inquiry.
        InquiryDetailImpl staff = (InquiryDetailImpl) inquiryDao.createInquiryDetail();
        staff.setInquiry(inquiryDao.findInquiryById(id));
        staff.setContent("답변");
        staff.setCreatedByUserType(AuditUserType.ADMIN.getType());
        em.persist(staff);
        InquirySearchForm search = new InquirySearchForm(null, kim, id, null);
        // Removing a detail the customer did not create, or one from another inquiry, gives
        // INVALID_REQUEST. A different customer gets WRONG_CUSTOMER.
        assertError(INVALID_REQUEST, () -> service.removeInquiryDetail(id, staff.getId(), null, search));
        assertError(INVALID_REQUEST, () -> service.removeInquiryDetail(id, otherDetail, null, search));
        assertError(WRONG_CUSTOMER, () -> service.removeInquiryDetail(id, own, null, new InquirySearchForm(null, lee, id, null)));
    }

    @Test
    void aHiddenInquiryOpensToOthersOnlyWithItsPassword() throws Exception {
        Long id = create(kim, "비밀").getId();
        InquiryImpl inquiry = em.find(InquiryImpl.class, id);
        // These changes are made on the managed entity, inside the same transaction the service
        // reads in.
        inquiry.setHidden(true);
        inquiry.setPassword("1234");
        assertFalse(read(kim, id).isError());
        // Another customer with no password gets PASSWORD_REQUIRED, a wrong password gets a 403
        // error, and the right one reads the inquiry.
        assertEquals(PASSWORD_REQUIRED.getType(), service.getInquiry(new InquirySearchForm(null, lee, id, null)).getError().getType());
        assertEquals(403, service.getInquiry(new InquirySearchForm(null, lee, id, "0000")).getError().getStatus());
        assertFalse(service.getInquiry(new InquirySearchForm(null, lee, id, "1234")).isError());
    }

    @Test
    void anAnonymousCustomersInquiryKeepsItsPassword() throws Exception {
        // For an anonymous customer the form's password is kept, so another customer can open the
        // hidden inquiry with it.
        kim.setAnonymous(true);
        InquiryForm form = form(kim, null, "비밀");
        form.setPassword("1234");
        Long id = service.createInquiry(form).getId();
        em.find(InquiryImpl.class, id).setHidden(true);
        assertFalse(service.getInquiry(new InquirySearchForm(null, lee, id, "1234")).isError());
    }

    @Test
    void anUnknownTypeItemIsRefused() throws Exception {
        InquiryForm form = form(kim, null, "내용");
        // -1 names no type item, and it is refused both when creating and when modifying.
        form.setInquiryTypeId(-1L);
        assertError(INQUIRY_TYPE_NOT_FOUND, () -> service.createInquiry(form));
        InquiryForm modify = form(kim, create(kim, "처음").getId(), "고친 내용");
        modify.setInquiryTypeId(-1L);
        assertError(INQUIRY_TYPE_NOT_FOUND, () -> service.modifyInquiry(modify));
    }

    private InquiryDTO create(Customer customer, String content) throws InquiryException {
        return service.createInquiry(form(customer, null, content));
    }

    private InquiryDTO read(Customer customer, Long id) {
        return service.getInquiry(new InquirySearchForm(null, customer, id, null));
    }

    /**
     * A null inquiryId means a new inquiry; every form uses the setUp type item and the COMMON
     * type.
     */
    private InquiryForm form(Customer customer, Long inquiryId, String content) {
        InquiryForm form = new InquiryForm();
        form.setCustomer(customer);
        form.setInquiryId(inquiryId);
        form.setInquiryTypeId(item.getId());
        form.setInquiryType(InquiryType.COMMON);
        form.setTitle("문의");
        form.setContent(content);
        return form;
    }

    private InquiryRatingForm rating(Customer customer, Long id) {
        InquiryRatingForm form = new InquiryRatingForm();
        form.setInquiryId(id);
        form.setCustomer(customer);
        form.setRateScore(4.5);
        form.setRateComment("친절해요");
        return form;
    }

    private Customer customer(String username) {
        CustomerImpl customer = new CustomerImpl();
        // The nanoTime suffix keeps usernames unique across tests.
        customer.setUsername(username + System.nanoTime());
        em.persist(customer);
        return customer;
    }

    private static List<String> contents(List<InquiryDetailDTO> details) {
        return details.stream().map(InquiryDetailDTO::getContents).collect(Collectors.toList());
    }

    private static void assertError(InquiryErrorType type, Executable call) {
        // Fails unless the call throws InquiryException, then compares that exception's error
        // type.
        assertEquals(type, assertThrows(InquiryException.class, call).getErrorType());
    }
}
