/*
 * Declares duplicata-emission data access: the report operations inherited from RelatorioDAO for
 * EmissaoDuplicataFilter, plus finding the Pedido linked to a Documento.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.Pedido;

public interface EmissaoDuplicataDAO 
	extends RelatorioDAO<Relatorio, CampoRelatorio, EmissaoDuplicataFilter> {

	public Pedido buscaPedidoDocumento (Documento documento);

}
