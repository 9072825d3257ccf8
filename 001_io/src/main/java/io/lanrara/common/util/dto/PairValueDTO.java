package io.lanrara.common.util.dto;

import java.io.Serializable;

/**
 * A row of a statistic (no members are read yet).
 */
public class PairValueDTO implements Serializable {
}
