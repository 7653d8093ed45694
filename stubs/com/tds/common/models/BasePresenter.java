// Stand-in for the common library's presenter contract: a view attaches it and destroys it.
package com.tds.common.models;

public interface BasePresenter {

    void attach();

    void destroy();
}
