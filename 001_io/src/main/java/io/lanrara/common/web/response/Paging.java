package io.lanrara.common.web.response;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * A page request and, after {@link #init()}, the page count. Pages start at 1; a page size of 0 means
 * no paging (all rows).
 */
@Getter
@Setter
@NoArgsConstructor
public class Paging implements Serializable {

    protected int page = 1;

    protected int pageSize;

    protected Integer totalCount;

    protected int totalPage;

    protected SearchCondition searchCondition = new SearchCondition();

    /**
     * From the request parameters "page" and "pageSize".
     */
    public Paging(HttpServletRequest request) {
        this.page = Math.max(1, NumberUtils.toInt(request.getParameter("page"), 1));
        this.pageSize = Math.max(0, NumberUtils.toInt(request.getParameter("pageSize"), 0));
    }

    public void init(Integer totalCount) {
        this.totalCount = totalCount;
        init();
    }

    /**
     * Counts the pages of totalCount and keeps the page within them.
     */
    public void init() {
        int total = totalCount == null ? 0 : totalCount;
        totalPage = pageSize > 0 ? Math.max(1, (total + pageSize - 1) / pageSize) : 1;
        page = Math.min(Math.max(1, page), totalPage);
    }
}
