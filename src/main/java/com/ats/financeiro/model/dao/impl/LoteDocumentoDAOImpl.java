/*
 * Reads the lots of automatically entered documents (LoteDocumento). Its search takes the criteria
 * of the consultation's filter (EntradaDocumentoAutomaticoConsultaFilter): the branches, the issue
 * period, the person, the document type, the code (the lots whose code starts with it), the number
 * of installments and the installment value range; the entities are compared by id.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.filtro.EntradaDocumentoAutomaticoConsultaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.ArrayList;
import java.util.List;

public class LoteDocumentoDAOImpl<Pojo extends LoteDocumento> extends HibernateGenericDAO<Pojo, Long> {

	private static final long serialVersionUID = 4721958130618246387L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if (filtro instanceof EntradaDocumentoAutomaticoConsultaFilter) {
			EntradaDocumentoAutomaticoConsultaFilter filter = (EntradaDocumentoAutomaticoConsultaFilter) filtro;
			List<Long> filiais = new ArrayList<Long>();
			for (Filial filial : filter.getFiliais() == null ? new Filial[0] : filter.getFiliais()) {
				if (filial != null) {
					filiais.add(filial.getId());
				}
			}
			hqlBuilder.dentre("pojo.filial.id", filiais).periodoOpcional("pojo.dataEmissao", filter.getPeriodoEmissao())
					.igualOpcional("pojo.pessoa.id", filter.getPessoa() == null ? null : filter.getPessoa().getId())
					.igualOpcional("pojo.tipoDocumento.id", filter.getTipoDocumento() == null ? null : filter.getTipoDocumento().getId())
					.semelhanteOpcional("pojo.codigoDocumento", filter.getCodigoDocumento())
					.igualOpcional("pojo.numParcelas", filter.getNumeroParcelas())
					.entreOpcional("pojo.valorParcela", filter.getValorInicial(), filter.getValorFinal());
		}
	}
}
