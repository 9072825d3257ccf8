/*
 * Writes a batch's migration results to storage. The public method walks each customer DTO and
 * each of its data entries in one transaction. For each entry, the protected overload loads or
 * creates that customer's result, updates or appends the entry for its key, and saves through the
 * DAO.
 */
package io.lanrara.profile.core.service.migration;

import io.lanrara.profile.core.dao.migration.CustomerMigrationResultDao;
import io.lanrara.profile.core.domain.CustomerMigrationResult;
import io.lanrara.profile.core.domain.CustomerMigrationResultData;
import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;
import io.lanrara.profile.core.service.migration.dto.MigrationResultDTO;
import io.lanrara.profile.core.service.migration.dto.MigrationResultDataDTO;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerMigrationResultService")
public class CustomerMigrationResultServiceImpl implements CustomerMigrationResultService {

    @Resource(name = "rcmCustomerMigrationResultDao")
    protected CustomerMigrationResultDao dao;

    @Override
    @Transactional("rcmTransactionManager")
    public void logResult(MigrationResultContext result) {
        // A null or empty result map writes nothing.
        if (MapUtils.isNotEmpty(result.getResults())) {
            int mapSize = result.getResults().size();
            int loopCount = 0;
            for (MigrationResultDTO migrationResult : result.getResults().values()) {
                loopCount++;
                if (CollectionUtils.isNotEmpty(migrationResult.getData())) {
                    int subLoopCount = 0;
                    int dataSize = migrationResult.getData().size();
                    for (MigrationResultDataDTO data : migrationResult.getData()) {
                        subLoopCount++;
                        // flush only when saving the very last entry
                        boolean flush = loopCount == mapSize && subLoopCount == dataSize;
                        logResult(migrationResult.getCustomerId(), data.getMigrationKey(), data.getMigrationData(), data.getMigrationResult(),
                                flush);
                    }
                }
            }
        }
    }

    /**
     * Called once per entry from inside the transactional method, so every lookup and save share
     * that transaction.
     */
    protected void logResult(Long customerId, String migrationKey, String migrationData, String migrationResult, boolean flush) {
        CustomerMigrationResult result = dao.findCustomerMigrationResult(customerId);
        if (result == null) {
            result = dao.createCustomerMigrationResult();
            result.setCustomerId(customerId);
        }
        boolean addNew = true;
        if (CollectionUtils.isNotEmpty(result.getCustomerMigrationResultData())) {
            for (CustomerMigrationResultData data : result.getCustomerMigrationResultData()) {
                // StringUtils.equals treats two null keys as equal; only the first matching entry
                // is updated.
                if (StringUtils.equals(data.getMigrationKey(), migrationKey)) {
                    data.setMigrationData(migrationData);
                    data.setMigrationResult(migrationResult);
                    addNew = false;
                    break;
                }
            }
        }

        if (addNew) {
            // The back-reference is set before the entry is added to the list because the child's
            // RESULT_ID column comes from it.
            CustomerMigrationResultData data = dao.createCustomerMigrationResultData();
            data.setCustomerMigrationResult(result);
            data.setMigrationKey(migrationKey);
            data.setMigrationData(migrationData);
            data.setMigrationResult(migrationResult);
            result.getCustomerMigrationResultData().add(data);
        }
        // Saving the parent cascades to new and changed entries.
        dao.save(result, flush);
    }
}
