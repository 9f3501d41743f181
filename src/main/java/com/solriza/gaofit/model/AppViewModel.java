package com.solriza.gaofit.model;

/**
 * One app of the store list as the server sends it.
 */
public class AppViewModel {
    private long id;

    public long getId() {
        return id;
    }
}
