package com.eltatro.base.util.doman;

import java.io.Serializable;

/**
 * placeholder
 */
public class CreateGroupModel implements Serializable {
}
