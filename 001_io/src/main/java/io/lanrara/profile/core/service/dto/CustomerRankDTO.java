/*
 * Serializable snapshot of a customer rank's id and name, copied in the constructor. The
 * no-argument constructor leaves both null.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.crm.rank.domain.CustomerRank;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
public class CustomerRankDTO implements Serializable {

    protected Long id;

    protected String name;

    public CustomerRankDTO(CustomerRank customerRank) {
        this.id = customerRank.getId();
        this.name = customerRank.getName();
    }
}
