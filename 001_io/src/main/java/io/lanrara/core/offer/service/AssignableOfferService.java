/*
 * Declares the contract for looking up assignable offers, assigning them to customers as
 * CustomerOffer records, and handling offer mappings and downloadable offer lists. Offers can be
 * found by code, by id, by a list of ids or by offer id. The assign methods declare the checked
 * AssignableOfferException. Several mapping and download methods are deprecated and take type
 * enums.
 */
package io.lanrara.core.offer.service;

import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.service.exception.AssignableOfferException;
import io.lanrara.core.offer.service.type.AssignableOfferDownloadType;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;

public interface AssignableOfferService {
  AssignableOffer findAssignableOfferByCode(String code) throws AssignableOfferException;

  /**
   * The full form takes an alias group, a marketing message and an assignment window from
   * assignedDate to assignedUntilDate. The overloads below take only a code or an id.
   */
  CustomerOffer assignOfferToCustomer(Customer customer, AssignableOffer assignableOffer,
                                         String aliasGroup, String marketingMessage,
                                         LocalDateTime assignedDate, LocalDateTime assignedUntilDate) throws AssignableOfferException;
  CustomerOffer assignOfferToCustomer(Customer customer, String assignableOfferCode) throws AssignableOfferException;

  CustomerOffer assignOfferToCustomerById(Customer customer, Long assignableOfferId) throws AssignableOfferException;
  List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds);
  List<AssignableOffer> getAllAssignableOffers();

  /**
   * Returns eligibility as a boolean, while the assign methods declare AssignableOfferException.
   */
  boolean isAssignableOffer(Customer customer, AssignableOffer assignableOffer);

  /**
   * Deprecated. Takes Long keys mapped to lists of Long ids, tagged with a mapping type.
   */
  @Deprecated
  void createAssignableOfferMappings(Map<Long, List<Long>> mappings, AssignableOfferMappingType type);

  @Deprecated
  void removeOldVersionMappings(LocalDateTime executedAt, AssignableOfferMappingType type);

  void updateAssignableOfferToUniqueCode(Long offerId);

  AssignableOffer findAssignableOfferById(Long assignableOfferId);

  String getAssignableOfferMappingVersionCode();

  @Deprecated
  LocalDateTime getLatestAssignableOfferMappingAt(AssignableOfferMappingType type);

  @Deprecated
  List<AssignableOffer> getAllDownloadableAssignableOffers(AssignableOfferDownloadType type);


  @Deprecated
  List<AssignableOfferDTO> getAvailableAssignableOffers(Customer customer, Long id, AssignableOfferMappingType type);

  /**
   * Takes the same parameters as the deprecated getAvailableAssignableOffers.
   */
  List<AssignableOfferDTO> getDownloadableAssignableOffers(Customer customer, Long id, AssignableOfferMappingType type);

  List<AssignableOffer> getAssignableOffersByOfferId(Long offerId);

  /**
   * Bulk form: one offer id for many customer ids, with the same checked exception.
   */
  void assignOfferToCustomers(List<Long> customerIds, Long assignableOfferId) throws AssignableOfferException;
}
