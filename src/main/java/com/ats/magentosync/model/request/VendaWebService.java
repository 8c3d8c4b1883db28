/*
 * Contract returning the VendaMagentoSync records that belong to the given idEmpresa.
 */
package com.ats.magentosync.model.request;

import com.ats.magentosync.model.entity.VendaMagentoSync;

import java.util.List;

public interface VendaWebService {
	List<VendaMagentoSync> listaVenda(Long idEmpresa);
}
