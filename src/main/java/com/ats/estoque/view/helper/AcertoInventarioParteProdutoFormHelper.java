/*
 * Form helper contract for product-part inventory adjustment. One method tells whether a master
 * adjustment has divergent data, and the other returns those data as a single object.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public interface AcertoInventarioParteProdutoFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends AcertoInventario> {

    public boolean contemDadosDivergentes(Pojo mestre);

    public DadosDivergenteParteProdutoAcertoInventario retornaDadosDivergentes(Pojo mestre);

}
