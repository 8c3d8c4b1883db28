/*
 * Business object for brands: active brands and the e-commerce synchronization.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.MarcaMagentoSync;

import java.util.Collection;
import java.util.Date;

public interface MarcaBO<Pojo extends Marca> extends BO<Pojo> {

	Collection<Pojo> listaAtivas();

	Collection<MarcaMagentoSync> listaMarcaSincronizacaoMagento(Date versao);

}
