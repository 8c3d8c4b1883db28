/*
 * Reply shape for listaVendas; the sales list arrives in its public field.
 */
package com.ats.magentosync.webservice.impl;

import com.ats.magentosync.model.entity.VendaMagentoSync;

import java.util.List;

public class VendaListWebServiceImpl extends VendaMagentoSync {
	public List<VendaMagentoSync> listVendaMagentoSync;
}
