/*
 * Hibernate data access for documents of a generic Documento subtype, mostly selecting those still
 * open, partly paid or under protest. Criteria-based lookups build their conditions with
 * AtsCriterionFactory, and HQL paging relies on two hooks of HibernateGenericDAO overridden here:
 * one appends conditions chosen by the concrete filter type, the other forces the default
 * ordering. Filter objects carry all inputs and the class keeps no state between calls. The one
 * implementation serves several subtypes, and listaDocumentos changes its conditions according to
 * the name of the persistent class.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EmissaoBoletoFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.pojo.filtro.RemessaFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * Pojo fixes the mapped subtype returned by every query, and the id type is always Long.
 */
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {

	/**
	 * Consulta os ids dos documentos gerados pelos pagamentos de financiamento
	 * cujo encerramento inclui a nota fiscal de saída informada.
	 * 
	 * @param numeroNota número da nota fiscal de saída
	 * @return ids dos documentos encontrados
	 */
	private Collection<Long> buscaIdDocumentosPagFinanceira(String numeroNota) {
		StringBuilder sql = new StringBuilder();
		sql.append("select doc.id \t\t\t\t\t\t\t\t\t\t\t ")
		.append("\tfrom PagamentoPedidoFinanciamento pagFin \t\t\t ")
		.append("\t\tinner join pagFin.financiamento fin\t\t\t \t ")
		.append("\t\tinner join fin.pagamentoGerado pag \t\t\t\t ")
		.append("\t\tinner join pag.documentosOrigem docOrig \t\t ")
		.append("\t\tinner join docOrig.documentos doc\t\t\t\t ")
		.append("\t\tinner join pagFin.encerramento enc\t\t\t \t ")
		.append("\twhere enc.id in \t\t\t\t\t\t\t\t\t ")
		.append("\t  (Select encS.id\t\t\t\t\t\t\t\t\t ")
		.append("\t     from EncerramentoDocumentoSaida encS  \t\t\t ")
		.append("\t        inner join encS.documentos docS\t\t\t\t ")
		.append("\t   where docS.numero = :numeroNF)\t\t\t\t\t ");
		// The subquery picks closings that contain an exit document with the given number. The
		// outer joins then walk from each financing payment to the payment it generated, that
		// payment's origin documents and their documents, returning the ids of those documents.
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("numeroNF", numeroNota);
		// The raw list is returned as Long ids because the select clause projects only doc.id.
		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> consultaSelecao(SelecaoDocumentoFilter filtro, int posicaoInicial, int tamanhoPagina) {
		// Filial conditions use alias "f" and column names may refer to "td". Both aliases are
		// created on the criteria below, so removing those createAlias calls breaks the filters
		// and the sort fields.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("f", filtro.getFiliais())
				.igualOpcional("doc.pessoa", filtro.getPessoa())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.periodoOpcional("doc.dataEmissao", filtro.getPeriodoEmissao())
				.periodoOpcional("doc.dataVencimento", filtro.getPeriodoVencimento())
				.dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO });
		Criteria criterio = criaCriterio("doc").createAlias("doc.tipoDocumento", "td").createAlias("doc.filial", "f").add(crit.criterio());

		if (!NullUtil.isEmpty(filtro.getColunas())) {
			for (SearchFilterColumn col : filtro.getColunas()) {
				if (col.getOrdenacao() != null) {
					// Column names use '-' as a path separator: for example "doc-dataVencimento"
					// becomes "doc.dataVencimento". Only paths through the doc, td and f aliases
					// can resolve.
					String nomeCampo = col.getCampo().replace('-', '.');
					switch (col.getOrdenacao()) {
					case ASC:
						criterio.addOrder(Order.asc(nomeCampo));
						break;

					case DESC:
						criterio.addOrder(Order.desc(nomeCampo));
						break;
					}
				}
			}
		} else {
			// With no columns given, the order falls back to due date and then document code.
			criterio.addOrder(Order.asc("doc.dataVencimento"));
			criterio.addOrder(Order.asc("doc.codigoDocumento"));
		}

		// posicaoInicial is the row offset and tamanhoPagina the row limit. For example, 40 and 20
		// return rows 41 to 60 of the ordered result.
		List<Pojo> resultado = criterio.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
		return resultado;
	}


	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte) {
		List<TipoSituacaoDocumento> listaSituacao = new ArrayList<TipoSituacaoDocumento>();
		listaSituacao.add(TipoSituacaoDocumento.EM_ABERTO);
		listaSituacao.add(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		listaSituacao.add(TipoSituacaoDocumento.EM_PROTESTO);
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Only the three open situations are listed, so fully liquidated documents never appear.
		filtragem.dentre("filial", filiais).periodoOpcional("dataVencimento", periodo).dentre("situacaoDocumento", listaSituacao);

		// When present, dataCorte is an extra lower bound on the due date that applies together
		// with the period.
		if (dataCorte != null) {
			filtragem.maiorIgual("dataVencimento", dataCorte);
		}

		List<Pojo> dados = listaPorCriterio(filtragem.criterios());
		return dados;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> saldoDocAnterior(Periodo periodo, Filial[] filiais, Date dataCorte) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Selects documents due strictly before the period start, so periodo must not be null. The
		// situation set comes from SITUACOES_CONSIDERADAS_FLUXO rather than the literal list used
		// elsewhere.
		filtragem.dentre("filial", filiais).menor("dataVencimento", periodo.getDataInicio()).dentre("situacaoDocumento", SITUACOES_CONSIDERADAS_FLUXO);

		// With a cut date the due dates fall in [dataCorte, start): a start on the 10th and a cut
		// on the 1st keep documents due from the 1st to the 9th.
		if (dataCorte != null) {
			filtragem.maiorIgual("dataVencimento", dataCorte);
		}

		List<Pojo> dados = listaPorCriterio(filtragem.criterios());
		return dados;
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// Base conditions are added first, then the branches below append conditions for the
		// concrete filter type. Each branch is tested independently.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if (filtro != null && filtro instanceof EmissaoBoletoFilter) {
			EmissaoBoletoFilter filter = (EmissaoBoletoFilter) filtro;

			// In HQL the situation is compared with a raw number here, just as the movement branch
			// below passes ordinals instead of enum constants.
			hqlBuilder.periodoOpcional("dataVencimento", filter.getPeriodoVencimento()).periodoOpcional("dataEmissao", filter.getPeriodoEmissao()).dentre("pojo.filial", filter.getFiliais()).igualOpcional("pessoa", filter.getCliente()).entreOpcional("valorOriginal", filter.getValorInicial(), filter.getValorFinal()).igualOpcional("pojo.banco", filter.getBancoReimpressao()).igualOpcional("pojo.carteira", filter.getCarteiraReimpressao())
					.dentre("situacaoDocumento", new Object[] { 0 });

			if (filter.isReimpressao()) {
				// A reprint needs an existing, non-empty nossoNumero and a bank charge for the
				// document that already has a boleto date.
				hqlBuilder.naoNulo("nossoNumero").diferente("nossoNumero", "");

				hqlBuilder.adicionaHQL("exists (select cobBan.documento.id from CobrancaBancaria cobBan \n                " + "where cobBan.dataBoleto is not null\t\t\t\t\n" + "\t\t\t\t\tand cobBan.documento.id = pojo.id)\t\t\t\n", null);

			} else {
				// A first issue takes documents with no nossoNumero. It also excludes those whose
				// charge has a remittance date but no boleto date yet.
				hqlBuilder.disjuncao().nulo("nossoNumero").igual("nossoNumero", "");

				hqlBuilder.adicionaHQL("pojo.id NOT IN (SELECT cobBan.documento.id FROM CobrancaBancaria cobBan  \n                "
						+ "\tWHERE cobBan.documento.id = pojo.id \t\t\t\t   \n" + "\t\t\t\t\t\tAND cobBan.dataRemessa IS NOT NULL\t\t\t\t   \n" + "\t\t\t\t\t\tAND cobBan.dataBoleto IS NULL)\t\t\t\t       \n", null);
			}

			// Documents whose person is also an AdmCartaoFinanceira record are always excluded
			// from boleto issuing.
			hqlBuilder.adicionaHQL("pojo.pessoa.id not in (SELECT adm.id FROM AdmCartaoFinanceira adm WHERE adm.id = pojo.pessoa.id)", null);

		}

		if (filtro != null && filtro instanceof RemessaFilter) {
			RemessaFilter filter = (RemessaFilter) filtro;

			hqlBuilder.periodoOpcional("dataVencimento", filter.getPeriodoVencimento())

					.periodoOpcional("dataEmissao", filter.getPeriodoEmissaoTitulo())

					.dentre("pojo.filial", filter.getFiliais())

					.dentre("pojo.tipoDocumento", filter.getTiposDocumento())

					.entreOpcional("valorOriginal", filter.getValorInicial(), filter.getValorFinal())

					.dentre("situacaoDocumento", new Object[] { 0 });

			if (!filter.isExibirDocumentosJaRemetidos()) {
				// This excludes any document that has a charge with a remittance date, whatever
				// that charge's modality.
				hqlBuilder.adicionaHQL("pojo.id not in (select cobBan.documento.id from CobrancaBancaria cobBan\n                " 
						+ "where cobBan.dataRemessa is not null)\n", null);
			}

			hqlBuilder.adicionaHQL("pojo.pessoa.id not in (SELECT adm.id FROM AdmCartaoFinanceira adm WHERE adm.id = pojo.pessoa.id)", null);
			// The document is kept if one of its charges has the requested modality or if it has
			// no charge at all. The value is bound through the named parameter paramModalidade.
			hqlBuilder.adicionaHQL("(pojo.id in (select cobBan.documento.id from CobrancaBancaria cobBan\n                " 
					+ "where cobBan.modalidade = :paramModalidade)\n"
					+ "or pojo.id not in (select cobBan.documento.id from CobrancaBancaria cobBan))\n", 
					MapUtil.cria("paramModalidade", filter.getModalidade()));
			
			if (!PeriodoUtil.isEmpty(filter.getPeriodoEmissaoBoleto())) {
				Map<String, Object> mapa = new HashMap<String, Object>();
				mapa.put("dataIni", filter.getPeriodoEmissaoBoleto().getDataInicio());
				mapa.put("dataFim", filter.getPeriodoEmissaoBoleto().getDataFinal());
				// The range is bound through dataIni and dataFim and both ends are inclusive under
				// HQL between. A document qualifies if any of its charges has a boleto date in the
				// range.
				hqlBuilder.adicionaHQL("pojo.id in(select cobBan.documento.id from CobrancaBancaria cobBan\n                "
						+ "where cobBan.dataBoleto between :dataIni and :dataFim)\n", mapa);
			}
		}

		if (filtro != null && filtro instanceof MovimentoDocPagarReceberFilter) {
			MovimentoDocPagarReceberFilter mDP = (MovimentoDocPagarReceberFilter) filtro;

			// Here the situations are passed as ordinal ints, matching the HQL form used above.
			hqlBuilder.dentre("pojo.filial", mDP.getFiliais()).dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO.ordinal(), TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO.ordinal(), TipoSituacaoDocumento.EM_PROTESTO.ordinal() }).igualOpcional("pojo.tipoDocumento", mDP.getTipoDocumento()).igualOpcional("pojo.banco", mDP.getBanco())
					.igualOpcional("pojo.carteira", mDP.getCarteira()).igualOpcional("pessoa", mDP.getPessoa())

			;
			// The period filters emission or due date according to tipoPeriodo. A null type
			// applies no date condition.
			if (mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
				hqlBuilder.periodoOpcional("dataEmissao", mDP.getPeriodo());

			} else if (mDP.getTipoPeriodo() != null && mDP.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
				hqlBuilder.periodoOpcional("dataVencimento", mDP.getPeriodo());
			}

		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// Any incoming ordem is discarded, so the default order is always person name and then
		// document code.
		ordem = new String[2];
		ordem[0] = "asc pessoa.nome";
		ordem[1] = "asc codigoDocumento";
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Collection<Pojo> consultaDocumnetoPagarReceber(MovimentoDocPagarReceberFilter filtro) {

		// This is the Criteria counterpart of the movement branch of the paging hook, and here the
		// situations are passed as enum constants.
		AtsCriterionFactory crits = new AtsCriterionFactory().dentre("filial", filtro.getFiliais())
				.dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO })
				.igualOpcional("tipoDocumento", filtro.getTipoDocumento()).igualOpcional("banco", filtro.getBanco())
				.igualOpcional("carteira", filtro.getCarteira()).igualOpcional("pessoa", filtro.getPessoa());

		if (filtro.getTipoPeriodo() != null && filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
			crits.periodoOpcional("dataEmissao", filtro.getPeriodo());

		} else if (filtro.getTipoPeriodo() != null && filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
			crits.periodoOpcional("dataVencimento", filtro.getPeriodo());
		}

		return listaPorCriterio(crits.criterios());
	}

	@Override
	public Boolean validaClienteDocumento(String codPessoa, String numeroDocumento) {
		Criteria criteria = criaCriterio();
		// The projection turns the query into a count of matching ids. The method returns true
		// only when it is above zero.
		criteria.setProjection(Projections.projectionList().add(Projections.count("id")));
		criteria.createAlias("pessoa", "pes");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("pes.codigo", codPessoa).igual("codigoDocumento", numeroDocumento);
		filtragem.preenche(criteria);
		
		// FlushMode.MANUAL keeps the session from flushing pending changes before the count, so
		// unflushed edits in the same session are not seen.
		Long resultado = (Long) criteria.setFlushMode(FlushMode.MANUAL).uniqueResult();

		if (resultado != null && resultado > 0) {
			return true;
		}
		return false;
	}
	

	
	@SuppressWarnings({ "unchecked" })
	@Override
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
		Criteria criteria = criaCriterio("doc");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igualOpcional("doc.pessoa", filtro.getPessoa())
				.dentre("doc.filial", filtro.getFiliais())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.dentre("situacaoDocumento", new Object[] { TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO });
		
		// Unlike the other methods, tipoPeriodo is dereferenced without a null check, so the
		// filter must carry it.
		if(filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
			filtragem.periodoOpcional("doc.dataEmissao", filtro.getPeriodo());
			
		} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
			filtragem.periodoOpcional("doc.dataVencimento", filtro.getPeriodo());
		}
		
		// Only when the persistent class name contains "DocumentoReceber" does the card-product
		// filter apply. It also needs a person and a non-empty product array.
		if (this.getPersistentClass().getCanonicalName().contains("DocumentoReceber")) {
			if(filtro.getPessoa() != null && filtro.getProdutoBandeiraCartao() != null && filtro.getProdutoBandeiraCartao().length > 0) {
				filtragem.dentre("doc.produtoBandeiraCartao", filtro.getProdutoBandeiraCartao());
			}
		}

		if (this.getPersistentClass().getCanonicalName().contains("DocumentoPagar")) {
			// For payable documents, setting the flag limits the result to documents whose
			// liquidation is authorized.
			if(NullUtil.booleanNotNull(filtro.getApenasDocAutorizados())) {
				filtragem.igual("doc.liquidacaoAutorizada", true);
			}
		}
		
		filtragem.preenche(criteria);
		
		// Results are sorted by due date, then situation in descending order, then emission date.
		criteria.addOrder(Order.asc("doc.dataVencimento")).addOrder(Order.desc("doc.situacaoDocumento")).addOrder(Order.asc("doc.dataEmissao"));
		return criteria.list();
	}

}
