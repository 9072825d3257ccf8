// Stand-in for the commerce platform's media (org.dalnovan), written from its callers.
package org.dalnovan.common.media.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Embeddable
public class MediaImpl implements Media, Serializable {

    @Column(name = "URL")
    protected String url;
}
