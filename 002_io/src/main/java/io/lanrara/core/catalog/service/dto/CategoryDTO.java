/*
 * The category id and display label carried as SearchProductResultDTO.category.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CategoryDTO implements Serializable {

    protected Long id;

    protected String label;
}
