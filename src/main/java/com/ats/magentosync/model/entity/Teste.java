/*
 * Empty sync transfer object that a product record can carry; nothing fills it.
 */
package com.ats.magentosync.model.entity;

public class Teste extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -7446010049853519960L;

}
