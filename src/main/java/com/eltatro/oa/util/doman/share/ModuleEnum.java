/*
 * Groups three int codes, 1, 2 and 3, as interface constants.
 */
package com.eltatro.oa.util.doman.share;

public interface ModuleEnum {
    public final static int Task=1;

    public final static int CheckIn=2;

    public final static int Record=3;
}
