/*
 * Pairs a list of Task4PrjModel tasks with an IsDrag flag.
 */
package com.eltatro.oa.util.doman.project;

import java.util.List;

public class Task4PrjListModel {

	private List<Task4PrjModel> Tasks;
    /**
     * IsDrag is a boxed Boolean, so it can be null as well as true or false, and unboxing a null
     * throws NullPointerException.
     */
    private Boolean IsDrag;


    public List<Task4PrjModel> getTasks() {
        return Tasks;
    }

    public void setTasks(List<Task4PrjModel> tasks) {
        Tasks = tasks;
    }

    public Boolean getIsDrag() {
        return IsDrag;
    }

    public void setIsDrag(Boolean isDrag) {
        IsDrag = isDrag;
    }
}
