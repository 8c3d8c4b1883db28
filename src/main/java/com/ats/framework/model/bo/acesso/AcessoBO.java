/*
 * Business contract of the entities that identify who uses the system (users), on which the
 * access rules are built.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;

public interface AcessoBO<Pojo> extends BO<Pojo> {

}
