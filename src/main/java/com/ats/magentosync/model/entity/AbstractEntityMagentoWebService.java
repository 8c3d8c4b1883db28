/*
 * Empty serializable base type that every sync transfer class extends.
 */
package com.ats.magentosync.model.entity;

import java.io.Serializable;

public class AbstractEntityMagentoWebService implements Serializable {

	private static final long serialVersionUID = -4239149225907312478L;
}
