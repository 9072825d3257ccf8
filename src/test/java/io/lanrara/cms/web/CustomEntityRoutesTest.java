/*
 * Drives the custom-entity web routes end to end through MockMvc. Each fixture entity lives at
 * /pages/{alias} and is committed in its own transaction, so the HTTP requests can see it. The
 * stored URL renders a paged HTML list, or JSON when the XMLHttpRequest header is sent. POSTs
 * under /custom-entity/{alias} add, update and delete rows and add, edit and remove comments.
 * Failures come back as JSON error objects with a type and a status. The class has no
 * @Transactional, so nothing is rolled back between tests, and each test works on aliases of its
 * own.
 */
package io.lanrara.cms.web;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.jayway.jsonpath.JsonPath;

import io.lanrara.cms.entity.domain.CustomEntity;
import io.lanrara.cms.entity.domain.DataRow;
import io.lanrara.cms.entity.domain.SubEntity;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.site.ShopApplication;

@SpringBootTest(classes = ShopApplication.class)
@AutoConfigureMockMvc
class CustomEntityRoutesTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    PlatformEntityManager em;

    /**
     * Used only to commit fixture data before the MockMvc requests run.
     */
    @Autowired
    PlatformTransactionManager rcmTransactionManager;

    /** A custom entity at /pages/{alias} with fields title and body, and one row per title. */
    CustomEntity entity(String alias, String... titles) {
        // TransactionTemplate commits when the callback returns, so the entity, its rows and their
        // comments already exist when the test's later requests run. Each title yields one row
        // with that title and one comment whose content is "on " plus the title.
        return new TransactionTemplate(rcmTransactionManager).execute(s -> {
            CustomEntity entity = new CustomEntity();
            entity.setName(alias);
            entity.setUrl("/pages/" + alias);
            entity.setAlias(alias);
            // Only these two names are declared fields; the add test shows that a posted parameter
            // outside them is not stored.
            entity.setFieldNames(List.of("title", "body"));
            em.save(entity, false);
            for (String title : titles) {
                DataRow row = new DataRow();
                row.setCustomEntity(entity);
                row.getFieldValues().put("title", title);
                em.save(row, false);
                SubEntity comment = new SubEntity();
                comment.setDataRow(row);
                comment.setContent("on " + title);
                em.save(comment, false);
            }
            return entity;
        });
    }

    Long firstRowId(String alias) throws Exception {
        // The XMLHttpRequest header makes the stored URL answer with JSON instead of the HTML
        // view.
        String json = mvc.perform(get("/pages/" + alias).header("X-Requested-With", "XMLHttpRequest")).andReturn().getResponse().getContentAsString();
        // Rows come back newest first (the paging test expects "c" first for a, b, c), so this is
        // the most recently created row, and the only one for single-row fixtures. Casting to
        // Number covers JsonPath returning either Integer or Long.
        return ((Number) JsonPath.read(json, "$.customEntity.dataRows[0].id")).longValue();
    }

    @Test
    void storedUrlRendersItsRowsPaged() throws Exception {
        entity("notice", "a", "b", "c");
        // Three rows in newest-first order c, b, a with two per page leave only "a" on page 2. So
        // "a" and its comment "on a" appear, "c" does not, and the pager reads "2 / 2".
        mvc.perform(get("/pages/notice").param("page", "2").param("pageSize", "2"))
            .andExpect(status().isOk()).andExpect(view().name("/custom-entity/list"))
            .andExpect(content().string(Matchers.allOf(Matchers.containsString(">a<"), Matchers.containsString("on a"),
                    Matchers.not(Matchers.containsString(">c<")), Matchers.containsString("2 / 2"))));
        // Without paging parameters the JSON holds all three rows, and the newest, "c", comes
        // first.
        mvc.perform(get("/pages/notice").header("X-Requested-With", "XMLHttpRequest"))
            .andExpect(jsonPath("$.customEntity.dataRows", hasSize(3))).andExpect(jsonPath("$.customEntity.dataRows[0].fieldValues.title").value("c"));
    }

    @Test
    void otherUrlsFallThrough() throws Exception {
        entity("faq");
        // A /pages/ path with no stored entity gives 404 even though another entity exists, while
        // an unrelated route still resolves to its own view.
        mvc.perform(get("/pages/unknown")).andExpect(status().isNotFound());
        mvc.perform(get("/health-check")).andExpect(view().name("conf/status/200"));
    }

    @Test
    void rowsAreAddedUpdatedAndDeleted() throws Exception {
        entity("board");
        // "other" is not among the entity's field names, so the answer keeps "title" but has no
        // "other" value.
        mvc.perform(post("/custom-entity/board/add").param("title", "t1").param("other", "x"))
            .andExpect(jsonPath("$.dataRows", hasSize(1))).andExpect(jsonPath("$.dataRows[0].fieldValues.title").value("t1"))
            .andExpect(jsonPath("$.dataRows[0].fieldValues.other").doesNotExist());
        Long rowId = firstRowId("board");
        // Posting only "body" to an existing row keeps its "title": the update merges the posted
        // fields into the stored values.
        mvc.perform(post("/custom-entity/board/" + rowId).param("body", "b1"))
            .andExpect(jsonPath("$.dataRows[0].fieldValues.title").value("t1")).andExpect(jsonPath("$.dataRows[0].fieldValues.body").value("b1"));
        // Gives the row a comment so that the delete below runs on a row that has one; this
        // response is not checked.
        mvc.perform(post("/custom-entity/board/" + rowId + "/comment").param("content", "c1"));
        mvc.perform(post("/custom-entity/board/" + rowId + "/delete")).andExpect(jsonPath("$.dataRows", hasSize(0)));
    }

    @Test
    void commentsAreAddedUpdatedAndRemoved() throws Exception {
        entity("qna", "q");
        Long rowId = firstRowId("qna");
        // Adding a comment answers with the comment itself, including the id of its row.
        String json = mvc.perform(post("/custom-entity/qna/" + rowId + "/comment").param("content", "first"))
            .andExpect(jsonPath("$.content").value("first")).andExpect(jsonPath("$.dataRowId").value(rowId))
            .andReturn().getResponse().getContentAsString();
        Number commentId = JsonPath.read(json, "$.id");
        mvc.perform(post("/custom-entity/qna/" + rowId + "/comment/" + commentId).param("content", "edited"))
            .andExpect(jsonPath("$.content").value("edited"));
        // Removal answers with the removed comment, so its id can be checked.
        mvc.perform(post("/custom-entity/qna/" + rowId + "/comment/" + commentId + "/remove")).andExpect(jsonPath("$.id").value(commentId));
        // Only the fixture comment "on q" is left, so the added one was really removed.
        mvc.perform(get("/pages/qna").header("X-Requested-With", "XMLHttpRequest"))
            .andExpect(jsonPath("$.customEntity.dataRows[0].comments[*].content").value(Matchers.contains("on q")));
    }

    @Test
    void unknownAliasMissingRowOrCommentAndBlankContentAnswerErrors() throws Exception {
        // Two entities, each with one row and one comment, so ids from "two" can be tried under
        // alias "one".
        entity("one", "r");
        entity("two", "s");
        Long rowOfOne = firstRowId("one");
        Long rowOfTwo = firstRowId("two");
        String json = mvc.perform(get("/pages/two").header("X-Requested-With", "XMLHttpRequest")).andReturn().getResponse().getContentAsString();
        Number commentOfTwo = JsonPath.read(json, "$.customEntity.dataRows[0].comments[0].id");

        mvc.perform(post("/custom-entity/none/add").param("title", "x"))
            .andExpect(jsonPath("$.error.type").value("CUSTOM_ENTITY_NOT_FOUND")).andExpect(jsonPath("$.error.status").value(404));
        // The row exists but belongs to "two", so under "one" it is not found: rows are looked up
        // within the alias.
        mvc.perform(post("/custom-entity/one/" + rowOfTwo).param("title", "x")).andExpect(jsonPath("$.error.type").value("DATA_ROW_NOT_FOUND"));
        mvc.perform(post("/custom-entity/one/" + rowOfTwo + "/delete")).andExpect(jsonPath("$.error.type").value("DATA_ROW_NOT_FOUND"));
        // The comment exists but belongs to a row of "two", so under a row of "one" it is not
        // found either.
        mvc.perform(post("/custom-entity/one/" + rowOfOne + "/comment/" + commentOfTwo).param("content", "x"))
            .andExpect(jsonPath("$.error.type").value("SUB_ENTITY_NOT_FOUND"));
        mvc.perform(post("/custom-entity/one/" + rowOfOne + "/comment/" + commentOfTwo + "/remove"))
            .andExpect(jsonPath("$.error.type").value("SUB_ENTITY_NOT_FOUND"));
        // Content made only of a space counts as missing and gives a 400 error.
        mvc.perform(post("/custom-entity/one/" + rowOfOne + "/comment").param("content", " "))
            .andExpect(jsonPath("$.error.type").value("CONTENT_IS_REQUIRED")).andExpect(jsonPath("$.error.status").value(400));
        // None of the failed calls changed entity "two": it still has its one row and one comment.
        mvc.perform(get("/pages/two").header("X-Requested-With", "XMLHttpRequest"))
            .andExpect(jsonPath("$.customEntity.dataRows", hasSize(1))).andExpect(jsonPath("$.customEntity.dataRows[0].comments", hasSize(1)));
    }
}
