package io.lanrara.core.offer.service;

import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.SearchCondition;
import io.lanrara.common.web.response.SearchField;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.dto.AssignOfferResultDTO;
import io.lanrara.core.offer.service.dto.BatchAssignOfferDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.CustomerOfferErrorType;
import io.lanrara.core.offer.service.type.FulfillmentOfferType;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.offer.dao.CustomerOfferDao;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.core.offer.service.type.OfferValidateType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean registered as "rcmCustomerOfferService". Writes run under the
 * "rcmTransactionManager" transaction manager.
 */
@Service("rcmCustomerOfferService")
public class CustomerOfferServiceImpl
    implements CustomerOfferService {

  @Resource(name = "rcmCustomerOfferDao")
  protected CustomerOfferDao customerOfferDao;

  @Resource(name = "blCustomerService")
  protected CustomerService customerService;

  @Resource(name = "blOfferService")
  protected OfferService offerService;


  @Override
  public CustomerOffer findCustomerOfferById(final Long id) {
    return customerOfferDao.findCustomerOfferById(id);
  }

  @Override
  public CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer) {
    return customerOfferDao.findCustomerOffer(customer, assignableOffer);
  }

  @Override
  @Transactional(value = "rcmTransactionManager")
  public void invalidate(final CustomerOffer customerOffer) {
    // Only the active flag is cleared. The archived flag stays as it is, so restore has to reset
    // both flags.
    customerOffer.setActive(false);
    customerOfferDao.save(customerOffer);
  }

  @Override
  @Transactional(value = "rcmTransactionManager")
  public void restore(final CustomerOffer customerOffer) {
    customerOffer.setArchived(false);
    customerOffer.setActive(true);
    customerOfferDao.save(customerOffer);
  }

  @Override
  public List<CustomerOffer> getAvailableCustomerOffers(final Customer customer, final String aliasGroup, final Boolean searchPrefixOnly, final Boolean forced, boolean includeUseless) {
    return customerOfferDao.getAvailableCustomerOffersByCustomer(customer, aliasGroup, searchPrefixOnly, forced, includeUseless);
  }

  @Override
  public List<CustomerOffer> getAvailableCustomerOffers(final Customer customer, final String aliasGroup, final Boolean searchPrefixOnly, final Boolean forced) {
    // includeUseless defaults to false. The single-argument overload below also leaves alias
    // group, prefix and forced unset.
    return this.getAvailableCustomerOffers(customer, aliasGroup, searchPrefixOnly, forced, false);
  }

  @Override
  public List<CustomerOffer> getAvailableCustomerOffers(final Customer customer) {
    return this.getAvailableCustomerOffers(customer, null, null, null);
  }

  @Override
  public List<CustomerOffer> getForcedCustomerOffers(final Customer customer) {
    return this.getAvailableCustomerOffers(customer, null, null, true);
  }

  /**
   * Returns null when the customer id does not resolve. It throws EXCEED_MAX_DOWNLOAD_COUNT, and
   * rolls back, when the download limit is already reached.
   */
  @Override
  @Transactional(value = "rcmTransactionManager", rollbackFor = CustomerOfferException.class)
  public CustomerOffer assignOfferToCustomer(final Long customerId, final AssignableOffer ao, final String aliasGroup, final String marketingMessage, LocalDateTime availableAt, LocalDateTime availableUntil) throws CustomerOfferException {

    Customer customer = customerService.readCustomerById(customerId);

    if(customer != null) {
      // An existing offer is returned unchanged only when its alias group matches.
      // StringUtils.equals is null-safe, so two null alias groups count as a match.
      CustomerOffer customerOffer = customerOfferDao.findCustomerOffer(customer, ao);
      if (customerOffer != null) {

        //aliasGroup 이 다르면 중복 발행 허용
        if(StringUtils.equals(customerOffer.getAliasGroup(), aliasGroup)) {
          return customerOffer;
        }
      }

      customerOffer = customerOfferDao.create();
      customerOffer.setCustomer(customer);

      //maxDownloadCount 가 지정되어잇으면, 다운로드된 카운트를 세서 판다.
      if(ao.getMaxDownloadCount() != null) {
        Integer downloadedCount = getCountDownloadedCustomerOffer(customer.getId(), ao.getId());
        // With a max of 3, two earlier downloads pass and this one becomes the third. With three
        // already downloaded it throws.
        if(ao.getMaxDownloadCount() <= downloadedCount) {
          throw new CustomerOfferException(CustomerOfferErrorType.EXCEED_MAX_DOWNLOAD_COUNT);
        }
      }

      customerOffer.setMarketingMessage(marketingMessage);
      customerOffer.setAliasGroup(aliasGroup);
      customerOffer.setAssignableOffer(ao);
      customerOffer.setAvailableAt(availableAt);
      customerOffer.setAvailableUntil(availableUntil);

      return customerOfferDao.save(customerOffer);
    }

    return null;
  }

  @Override
  public Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId) {
    return customerOfferDao.getCountDownloadedCustomerOffer(customerId, assignableOfferId);
  }

  @Override
  @Transactional(value = "rcmTransactionManager", rollbackFor = CustomerOfferException.class)
  public void remove(final Long customerOfferId) throws CustomerOfferException {
    CustomerOffer customerOffer = findCustomerOfferById(customerOfferId);
    if(customerOffer == null) {
      throw new CustomerOfferException(CustomerOfferErrorType.NO_CUSTOMER_OFFER);
    }

    customerOfferDao.delete(customerOffer);
  }

  @Override
  public List<CustomerOffer> getCustomerOffersByAliasGroup(final Customer customer, final String aliasGroup) {
    return customerOfferDao.getCustomerOffersByAliasGroup(customer, aliasGroup);
  }

  @Override
  public Integer getCountUsesCustomerOffer(CustomerOffer customerOffer) {
    return customerOfferDao.getCountUsesCustomerOffer(customerOffer);
  }

  @Override
  public Integer getCountAllCustomerOffers(final Customer customer) {
    // This reuses the download-count query with no assignable offer id. The result becomes the
    // paging total in getAllCustomerOfferInfos.
    return customerOfferDao.getCountDownloadedCustomerOffer(customer.getId(), null);
  }

  @Override
  public List<CustomerOffer> getAllCustomerOffers(final Customer customer, final Paging paging) {
    return customerOfferDao.getAllCustomerOffers(customer, paging);
  }

  @Override
  public AssignOfferResultDTO getAllCustomerOfferInfos(final Customer customer, final Paging paging) {
    Integer count = getCountAllCustomerOffers(customer);

    AssignOfferResultDTO result;
    // With zero offers, paging is returned without a total or init and nothing is queried.
    // Otherwise the total is set and init runs before the page is fetched with this same Paging.
    if(count == 0) {
      result = new AssignOfferResultDTO(true).withPaging(paging).withAssignedOffers(new ArrayList<>());
    } else {
      paging.setTotalCount(count);
      paging.init();

      result = new AssignOfferResultDTO(true).withPaging(paging);

      List<CustomerOfferInfoDTO> infos = getCustomerOfferInfoDTOS(customer, paging);
      if(CollectionUtils.isNotEmpty(infos)) {
        for(CustomerOfferInfoDTO dto : infos) {
          result.addAssignedOffer(dto);
        }
      }
    }

    return result;
  }

  /**
   * The effective end is the earlier of the two limits, and a null on either side yields the
   * other. Example: offer until the 31st and customer offer until the 15th gives the 15th.
   */
  private LocalDateTime getCustomerOfferAvailableUntil(final CustomerOffer customerOffer, final Offer offer) {
    LocalDateTime availableUntil = offer.getAvailableUntil();

    if(customerOffer.getAvailableUntil() != null) {
      //만약 둘중 하나라도 지정이 되어있지 않거나, offer 쪽이 customerOffer 쪽보다 크면 customerOffer 쪽이 우선
      if(offer.getAvailableUntil() == null || offer.getAvailableUntil().isAfter(customerOffer.getAvailableUntil())) {
        availableUntil = customerOffer.getAvailableUntil();
      }
    }

    return availableUntil;
  }

  /**
   * The effective start is the later of the two limits, and a null on either side yields the
   * other. Example: offer from the 1st and customer offer from the 10th gives the 10th.
   */
  private LocalDateTime getCustomerOfferAvailableAt(final CustomerOffer customerOffer, final Offer offer) {
    LocalDateTime availableAt = offer.getAvailableAt();

    if(customerOffer.getAvailableAt()!= null) {
      //만약 둘중 하나라도 지정이 되어있지 않거나, offer 쪽이 customerOffer 쪽보다 작으면 customerOffer 쪽이 우선
      if(offer.getAvailableAt() == null || offer.getAvailableAt().isBefore(customerOffer.getAvailableAt())) {
        availableAt = customerOffer.getAvailableAt();
      }
    }

    return availableAt;
  }

  @Override
  public List<CustomerOfferInfoDTO> getAllCustomerOfferInfos(final Customer customer, OfferType offerType, FulfillmentOfferType fulfillmentOfferType) {
    // Unlike the paged overload, no total count is set and init is never called on this Paging.
    Paging paging = new Paging();

    if(offerType != null || fulfillmentOfferType != null) {
      paging.setSearchCondition(new SearchCondition());

      if(offerType != null) {
        paging.getSearchCondition().addSearchField(new SearchField("offerType", "equal", new String[]{offerType.getType()}));
      }

      if(fulfillmentOfferType != null) {
        paging.getSearchCondition().addSearchField(new SearchField("fulfillmentOfferType", "equal", new String[]{fulfillmentOfferType.getType()}));
      }
    }

    return getCustomerOfferInfoDTOS(customer, paging);
  }

  @Override
  @Transactional(value = "rcmTransactionManager")
  public void toggleActiveCustomerOffers(final List<Long> customerOfferIds, boolean active) {
    // The active flag is passed through as given, so this call can both enable and disable.
    customerOfferDao.restoreUsedCustomerOffers(customerOfferIds, active);
  }

  @Override
  @Transactional(value = "rcmTransactionManager", rollbackFor = CustomerOfferException.class)
  public void assignOfferToCustomers(final BatchAssignOfferDTO dto) throws CustomerOfferException {
    customerOfferDao.assignOfferToCustomers(dto);
  }

  /**
   * Status precedence is USED, then EXCEED_MAX_USE_COUNT, NOT_YET, EXPIRED, and finally NOT_ACTIVE
   * or AVAILABLE. The first match wins, so an inactive expired offer reports EXPIRED.
   */
  protected List<CustomerOfferInfoDTO> getCustomerOfferInfoDTOS(final Customer customer, final Paging paging) {
    List<CustomerOfferInfoDTO> result = new ArrayList<>();

    List<CustomerOffer> customerOffers = getAllCustomerOffers(customer, paging);

    if(CollectionUtils.isNotEmpty(customerOffers)) {
      // Captured once, so every offer in the page is judged against the same instant.
      LocalDateTime now = LocalDateTime.now();

      for(CustomerOffer customerOffer : customerOffers) {
        AssignableOffer assignableOffer = customerOffer.getAssignableOffer();
        Offer offer = assignableOffer.getOffer();

        LocalDateTime availableAt = getCustomerOfferAvailableAt(customerOffer, offer);
        LocalDateTime availableUntil = getCustomerOfferAvailableUntil(customerOffer, offer);

        Integer usesCount =getCountUsesCustomerOffer(customerOffer);
        Integer maxUses = offer.getMaxUsesPerCustomer() == null ? 0 : offer.getMaxUsesPerCustomer().intValue();

        // With maxUses 0, a single use marks the offer as used.
        boolean used = usesCount > 0;

        //중복 사용 가능한 쿠폰인 경우
        if(maxUses > 0) {
          // Example: with maxUses 3, two uses leave it unused and three uses mark it used.
          if(maxUses > usesCount) {
            used = false;
          }
        }

        OfferValidateType validateType;
        if(used) {
          validateType = OfferValidateType.USED;
        } else {
          //Customer의 usage count threshold 체크
          boolean exceedMaxUses = !this.offerService.verifyMaxCustomerUsageThreshold(customer, offer, usesCount);
          // The threshold is checked only for offers not already marked used.
          if(exceedMaxUses) {
            //최대 사용 횟수 초과
            validateType =OfferValidateType.EXCEED_MAX_USE_COUNT;
          } else {
            //아직 유효한 쿠폰이 아님
            boolean notYet = availableAt != null && now.isBefore(availableAt);
            if(notYet) {
              validateType = OfferValidateType.NOT_YET;
            } else {
              //유효한 시간 체크
              boolean expired = !LocalDateTimeUtil.isBetween(availableAt, availableUntil, now, true);
              if(expired) {
                //유효기간 만료
                validateType = OfferValidateType.EXPIRED;
              } else {
                if(customerOffer.isActive() && offer.isActive()) {
                  //사용 가능한 쿠폰
                  validateType = OfferValidateType.AVAILABLE;
                } else {
                  validateType = OfferValidateType.NOT_ACTIVE;
                }

              }
            }
          }
        }

        // The DTO carries the effective dates computed above, not the raw customer-offer dates.
        CustomerOfferInfoDTO info = new CustomerOfferInfoDTO(customerOffer.getId(), offer, validateType);
        info.withMarketingMessage(customerOffer.getMarketingMessage())
          .withAvailableAt(availableAt)
          .withAvailableUntil(availableUntil);

        result.add(info);
      }
    }

    return result;
  }

}
