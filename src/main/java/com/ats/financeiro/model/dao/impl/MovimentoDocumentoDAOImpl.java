/*
 * Movements of financial documents for the consultation screens, through the ordered search of the
 * generic DAO: the liquidations of receivables or payables of a LiquidacaoRelatorioFilter (reversed
 * ones only when asked), and the movements of the branches, period, person, document type, document
 * and kind of a MovimentoDocFilter, of the documents of classeDocumento when one is set. The
 * document and its person come with each movement.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.util.Collections;

/**
 * Fills in the two hooks of the generic DAO's ordered listing. The from-clause hook adds the
 * aliases doc and pessoa. The filter hook relies on those aliases, so the two overrides must be
 * changed together.
 */
public class MovimentoDocumentoDAOImpl<Pojo extends MovimentoDocumento> extends HibernateGenericDAO<Pojo, Long> {

	private static final long serialVersionUID = -1577409683407893624L;

	/**
	 * Class of the documents whose movements a MovimentoDocFilter lists; all documents when null.
	 */
	private Class<? extends Documento> classeDocumento;

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		// The inner "join fetch" drops movements that have no document. The "left join fetch"
		// keeps documents that have no person, with pessoa null. The conditions below refer to the
		// root alias pojo, so the text appended here must follow the generic from clause.
		hql.append("join fetch pojo.documento doc left join fetch doc.pessoa pessoa\n");
	}

	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// The generic conditions go in first, and the filter-specific ones are chained after them.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);

		if (filtro instanceof LiquidacaoRelatorioFilter) {
			LiquidacaoRelatorioFilter liq = (LiquidacaoRelatorioFilter) filtro;
			// Only total and partial liquidation movements are listed. The movement-kind condition
			// is always added for this filter, whatever else the filter holds.
			hqlBuilder.dentre("pojo.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL, TipoMovimento.LIQUIDACAO_PARCIAL)
					.dentre("doc.filial", (Object[]) liq.getFiliais())
					.periodoOpcional("pojo.dataMovimentacao", liq.getPeriodoLiquidacao())
					.igualOpcional("pessoa", liq.getPessoa())
					.igualOpcional("doc.tipoDocumento", liq.getTipoDocumento())
					.igualOpcional("doc.banco", liq.getBancoDocumento())
					.igualOpcional("doc.carteira", liq.getCarteiraDocumento())
					.igualOpcional("pojo.usuario", liq.getUsuario())
					.entreOpcional("pojo.valorMovimento", liq.getValorInicial(), liq.getValorFinal());
			// When reversals are not wanted, a movement is kept if its reversed flag is null or
			// false.
			if (!liq.isImprimirEstornos()) {
				hqlBuilder.nuloOuFalso("pojo.liquidacaoEstornada");
			}
			// The class restriction is concatenated into the HQL with no parameters. Any other
			// value of the consultation type, or null, adds no class condition, so receivables and
			// payables are both listed.
			if (liq.getTipoDocumentoConsulta() == TipoDocumentoConsulta.RECEBER) {
				hqlBuilder.adicionaHQL("doc.class = " + DocumentoReceber.class.getName(), null);
			} else if (liq.getTipoDocumentoConsulta() == TipoDocumentoConsulta.PAGAR) {
				hqlBuilder.adicionaHQL("doc.class = " + DocumentoPagar.class.getName(), null);
			}
			if (liq.getTipoFornecedor() != null) {
				// Only persons that are also a Fornecedor with the same id and the given supplier
				// type pass. Movements whose document has no person are excluded when a supplier
				// type is set.
				hqlBuilder.adicionaHQL("exists (select f.id from Fornecedor f where f.id = pessoa.id and f.tipoFornecedor = :tipoFornecedor)",
						Collections.<String, Object> singletonMap("tipoFornecedor", liq.getTipoFornecedor()));
			}
			if (liq.getBancoRecebimento() != null) {
				// The movement's liquidation must have at least one FormaLiquidacao whose bank
				// account's branch belongs to the given bank.
				hqlBuilder.adicionaHQL("exists (select f.id from FormaLiquidacao f where f.liquidacaoDocumento = pojo.liquidacaoDocumento"
						+ " and f.contaBancaria.agenciaBancaria.banco = :bancoRecebimento)",
						Collections.<String, Object> singletonMap("bancoRecebimento", liq.getBancoRecebimento()));
			}
		}

		// This is a separate if, not an else. A filter that is both kinds gets both sets of
		// conditions.
		if (filtro instanceof MovimentoDocFilter) {
			MovimentoDocFilter mov = (MovimentoDocFilter) filtro;
			hqlBuilder.dentre("doc.filial", mov.getFiliais())
					.periodoOpcional("pojo.dataMovimentacao", mov.getMovimentacao())
					.igualOpcional("pessoa", mov.getPessoa())
					.igualOpcional("doc.tipoDocumento", mov.getTipoDocumento())
					.igualOpcional("pojo.documento", mov.getDocumento())
					.igualOpcional("pojo.tipoMovimento", mov.getTipoMovimento());
			// A null or empty document code adds no condition. Any other code must match
			// doc.codigoDocumento exactly.
			if (!NullUtil.isEmpty(mov.getCodigoDocumento())) {
				hqlBuilder.igual("doc.codigoDocumento", mov.getCodigoDocumento());
			}
			// This class filter is instance state set through the setter. It applies to every
			// later MovimentoDocFilter query on this DAO, and never to LiquidacaoRelatorioFilter.
			if (classeDocumento != null) {
				hqlBuilder.adicionaHQL("doc.class = " + classeDocumento.getName(), null);
			}
		}
	}

	public Class<? extends Documento> getClasseDocumento() {
		return classeDocumento;
	}

	public void setClasseDocumento(Class<? extends Documento> classeDocumento) {
		this.classeDocumento = classeDocumento;
	}
}
