package io.lanrara.core.offer.service;

import static io.lanrara.core.offer.service.OfferTestData.customer;
import static io.lanrara.core.offer.service.OfferTestData.offer;
import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.dao.OfferCodeGeneratorDao;
import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.OfferCodeGeneratorImpl;
import io.lanrara.core.offer.domain.dto.OfferCodeGenerateContext;
import io.lanrara.site.ShopApplication;

import javax.annotation.Resource;

import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class OfferCodeGeneratorServiceImplTest {

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Resource(name = "rcmOfferCodeGeneratorService")
    OfferCodeGeneratorService offerCodeGeneratorService;

    @Resource(name = "rcmOfferCodeGeneratorDao")
    OfferCodeGeneratorDao offerCodeGeneratorDao;

    @Test
    void makesAnOfferCodeOfTheGeneratorsOfferAndRecordsIt() {
        CustomerImpl customer = customer(em, "code");
        OfferImpl offer = offer(em, "3000", null);
        OfferCodeGeneratorImpl generatorRow = new OfferCodeGeneratorImpl();
        generatorRow.setAlias("BIRTHDAY");
        generatorRow.setOffer(offer);
        generatorRow.setPrefix("BD");
        generatorRow.setCodeLength(10);
        em.save(generatorRow, true);
        OfferCodeGenerator generator = offerCodeGeneratorDao.findOfferCodeGeneratorByAlias("BIRTHDAY");

        String code = offerCodeGeneratorService.generate(generator, new OfferCodeGenerateContext(customer).withAliasGroup("REWARD_1"));

        assertThat(code).startsWith("BD").hasSize(10);
        assertThat(offerCodeGeneratorDao.findOfferCodeGeneratorByOfferId(offer.getId())).isSameAs(generator);
        assertThat(em.createNativeQuery("select OFFER_ID from OFFER_CODE where OFFER_CODE = ?1").setParameter(1, code).getResultList()).hasSize(1);
        assertThat(em.createNativeQuery("select ALIAS_GROUP_KEY from T_OFFER_CODE_GENERATOR_HISTORY where CUSTOMER_ID = ?1 and OFFER_CODE = ?2")
                .setParameter(1, customer.getId()).setParameter(2, code).getResultList()).containsExactly("REWARD_1");
    }
}
