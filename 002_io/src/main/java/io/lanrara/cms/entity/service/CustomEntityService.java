package io.lanrara.cms.entity.service;

import io.lanrara.cms.entity.domain.CustomEntity;
import io.lanrara.cms.entity.domain.dto.CustomEntityDTO;
import io.lanrara.common.web.response.Paging;

public interface CustomEntityService {

    /**
     * The custom entity stored under the URL with one page of its rows, or null when none is.
     */
    CustomEntityDTO getListByUrl(String url, Paging paging);

    CustomEntityDTO getList(CustomEntity customEntity, Paging paging);
}
