/*
 * Looks up data for batches of documents through the Hibernate session inherited from
 * HibernateGenericDAO. It fetches contact and address data of each document's person with one HQL
 * projection per 1000 person ids, then maps the results back onto the documents. It can also swap
 * uninitialized Pessoa references for entities loaded in batches. Two native SQL queries return
 * document ids: one for a pedido code, one for a vendedor with optional period and person filters.
 * The public methods walk the given Iterable twice, so it must be re-iterable and return the same
 * documents each time.
 */
package com.ats.financeiro.model.dao.impl;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DadosPessoaConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoPedidoConsultaVenc;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.google.common.collect.Iterables;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {

	@Override
	public Map<Pojo, DadosPessoaConsultaVencimento> retornaDadosConsultaVencimento(Iterable<Pojo> documentos) {
		// The set removes repeated people, so three documents for one person cost a single id in
		// the query.
		Set<Long> idsPessoas = new HashSet<Long>();
		for (Pojo documento : documentos) {
			idsPessoas.add(documento.getPessoa().getId());
		}
		// Returning early keeps an empty list out of the "in" clause and skips the database
		// entirely.
		if (idsPessoas.isEmpty()) {
			return Collections.emptyMap();
		}
		// The left join to contatos can repeat a person's row once per contact, so the group by
		// lists every other selected column to collapse them to one row per person; max(cnt.email)
		// is the only aggregate and serves as the fallback when the person's own email is null or
		// empty. Phones get the "(ddd) " prefix only when ddd is filled, so ddd "11" and fone
		// "1234" give "(11) 1234", and an empty ddd gives "1234". The city and "/uf" parts of the
		// billing address are appended only when those joins found a row.
		final String HQL =
				"select \n"
						+ "    pes.id as pessoaId, \n"
						+ "    pes.codigo as codigoPessoa, \n"
						+ "    case when pes.email is Null or pes.email = ''  \n"
						+ "    then max(cnt.email) else pes.email end as email, \n"
						+ "    case when tel.ddd is Null or tel.ddd = '' then '' else concat('(', tel.ddd, ') ') end \n"
						+ "    || tel.fone as telefone, \n"
						+ "    case when cel.ddd is Null or cel.ddd = '' then '' else concat('(', cel.ddd, ') ') end \n"
						+ "    || cel.fone as celular, \n"
						+ "    case when fax.ddd is Null or fax.ddd = '' then '' else concat('(', fax.ddd, ') ') end \n"
						+ "    || fax.fone as fax, \n"
						+ "    concat(cob.tipo, ' ',  cob.logradouro, ' ', cob.numero, ', ', cob.complemento, ', ', cob.bairro,  \n"
						+ "        case when cdc is Null then '' else \n"
						+ "            concat(', ', cdc.nome,  \n"
						+ "                case when esc is Null then '' \n"
						+ "                else \n"
						+ "                    concat('/', esc.uf) \n"
						+ "                end) \n"
						+ "        end) as enderecoCompleto, \n"
						+ "    concat(edr.tipo, ' ', edr.logradouro, ' ', coalesce(edr.numero, ''), \n"
						+ "        case when edr.complemento is Null or edr.complemento = ''  \n"
						+ "        then '' else concat(', ', edr.complemento) end) as logradouro, \n"
						+ "    edr.bairro as bairro, \n"
						+ "    cde.nome as cidade, \n"
						+ "    ese.uf as estado, \n"
						+ "    tps.nomeFantasia as nomeFantasia, \n"
						+ "    tps.cnpj as cnpj, \n"
						+ "    tps.cpf as cpf \n"
						+ "from Pessoa pes \n"
						+ "left join pes.contatos cnt \n"
						+ "left join pes.tipoPessoa tps \n"
						+ "left join pes.telefone tel \n"
						+ "left join pes.celular cel \n"
						+ "left join pes.fax fax \n"
						+ "left join pes.enderecoCobranca cob \n"
						+ "left join cob.cidade cdc \n"
						+ "left join cdc.estado esc \n"
						+ "left join pes.endereco edr \n"
						+ "left join edr.cidade cde \n"
						+ "left join cde.estado ese \n"
						+ "where pes.id in (:idsPessoas) \n"
						+ "group by \n"
						+ "    pes.id, pes.email,  \n"
						// telefone, celular e fax
						+ "    tel.ddd, tel.fone, cel.ddd, cel.fone, fax.ddd, fax.fone, \n"
						// endereço cobrança e residencial
						+ "    cob.tipo, cob.logradouro, cob.numero, cob.complemento, cob.bairro,  \n"
						+ "    cdc.id, cdc.nome, esc.id, esc.uf, \n"
						+ "    edr.tipo, edr.logradouro, edr.numero, edr.complemento, edr.bairro, \n"
						+ "    cde.nome, ese.uf, \n"
						+ "    tps.cnpj, \n"
						+ "    tps.cpf,\n"
						+ "    tps.nomeFantasia \n";
		// AliasToBeanResultTransformer fills the bean through setters named after the select
		// aliases, so renaming an alias in the HQL requires the same property name in
		// DadosPessoaConsultaVencimento; one instance is reused for every page.
		final ResultTransformer TRANSFORMER = new AliasToBeanResultTransformer(DadosPessoaConsultaVencimento.class);
		Map<Long, DadosPessoaConsultaVencimento> pessoasPorId = new HashMap<Long, DadosPessoaConsultaVencimento>();
		// separa a lista de ids de pessoas em várias sublistas com no máximo 1000 registros
		for (List<Long> idsPessoasPagina : Iterables.partition(idsPessoas, 1000)) {
			// The list is used unchecked as DadosPessoaConsultaVencimento because the transformer
			// above builds one bean per row.
			List<DadosPessoaConsultaVencimento> dadosPessoas = getSessao().createQuery(HQL)
					.setParameterList("idsPessoas", idsPessoasPagina)
					.setResultTransformer(TRANSFORMER)
					.list();

			for (DadosPessoaConsultaVencimento dadosPessoa : dadosPessoas) {
				// garante que as strings não serão nulas
				dadosPessoa.setEmail(NullUtil.stringNotNull(dadosPessoa.getEmail()));
				dadosPessoa.setTelefone(NullUtil.stringNotNull(dadosPessoa.getTelefone()));
				dadosPessoa.setCelular(NullUtil.stringNotNull(dadosPessoa.getCelular()));
				dadosPessoa.setFax(NullUtil.stringNotNull(dadosPessoa.getFax()));
				dadosPessoa.setCpf(NullUtil.stringNotNull(dadosPessoa.getCpf()));
				dadosPessoa.setCnpj(NullUtil.stringNotNull(dadosPessoa.getCnpj()));
				// Both address strings pass through EnderecoUtil.limpaStringLogradouroCompleto
				// before being defaulted, because the HQL concatenation can leave separators
				// around empty parts.
				dadosPessoa.setEnderecoCompleto(
						NullUtil.stringNotNull(EnderecoUtil.limpaStringLogradouroCompleto(dadosPessoa.getEnderecoCompleto())));
				dadosPessoa
						.setLogradouro(NullUtil.stringNotNull(EnderecoUtil.limpaStringLogradouroCompleto(dadosPessoa.getLogradouro())));
				dadosPessoa.setBairro(NullUtil.stringNotNull(dadosPessoa.getBairro()));
				dadosPessoa.setCidade(NullUtil.stringNotNull(dadosPessoa.getCidade()));
				dadosPessoa.setEstado(NullUtil.stringNotNull(dadosPessoa.getEstado()));
				dadosPessoa.setNomeFantasia(NullUtil.stringNotNull(dadosPessoa.getNomeFantasia()));
				// The group by yields one row per person, so each id is put once; a repeated id
				// would keep the bean from the last row.
				pessoasPorId.put(dadosPessoa.getPessoaId(), dadosPessoa);
			}
		}
		// Keys rely on the equals and hashCode of Pojo; two documents that are equal under them
		// share one entry, holding the value from the later one.
		Map<Pojo, DadosPessoaConsultaVencimento> pessoasPorDocumento = new HashMap<Pojo, DadosPessoaConsultaVencimento>();
		for (Pojo doc : documentos) {
			pessoasPorDocumento.put(doc, pessoasPorId.get(doc.getPessoa().getId()));
		}
		return pessoasPorDocumento;
	}

	@Override
	public void inicializaPessoasDocumentos(Iterable<Pojo> documentos) {
		// junta os ids das pessoas que não estão inicializadas
		Set<Long> idsPessoas = new HashSet<Long>();
		for (Pojo documento : documentos) {
			Pessoa pessoa = documento.getPessoa();
			if (!PersistentUtil.isInitialized(pessoa)) {
				idsPessoas.add(pessoa.getId());
			}
		}
		// pesquisa as pessoas no banco e coloca no mapa indexando pelo id
		Map<Long, Pessoa> pessoasPorId = new HashMap<Long, Pessoa>();
		// separa a lista de ids de pessoas em várias sublistas com no máximo 1000 registros
		for (List<Long> idsPessoasPagina : Iterables.partition(idsPessoas, 1000)) {
			// The Criteria "in" restriction on "id" loads whole Pessoa entities, one query per
			// page of at most 1000 ids.
			List<Pessoa> pessoas = getSessao().createCriteria(Pessoa.class)
					.add(Restrictions.in("id", idsPessoasPagina))
					.list();
			for (Pessoa pessoa : pessoas) {
				pessoasPorId.put(pessoa.getId(), pessoa);
			}
		}
		// transfere a pessoa inicializada para os documentos
		for (Pojo documento : documentos) {
			Pessoa pessoaDoc = documento.getPessoa();
			// A document whose person was not returned keeps its original reference; any document
			// whose person id was loaded is switched to the loaded entity, even if its own
			// reference was already initialized.
			Pessoa pessoaBanco = pessoasPorId.get(pessoaDoc.getId());
			if (pessoaBanco != null) {
				documento.setPessoa(pessoaBanco);
			}
		}
	}

	/**
	 * Unions four native SQL branches that start at the same encerramento and doctopedidodevolucao
	 * match and reach documento through numdocorig. They differ in the payment path: receber goes
	 * straight to pagamento, while cartao and financiamento go through
	 * financiamento.pagamentogerado_id and convenio through pagamentoconvenio.pagamentogerado_id.
	 * The union also drops repeated ids.
	 */
	private Collection<Long> buscaIdsDocumentosPorCodPedido(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id ")
				.append(" 	inner join pagamento p on ppr.pagamento_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidocartao ppct on fpp.id = ppct.id ")
				.append(" 	inner join financiamento f on ppct.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ")
				.append(" union ")
				.append(" (select doc.id from encerramento enc  ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id ")
				.append(" 	inner join financiamento f on ppf.financiamento_id = f.id ")
				.append(" 	inner join pagamento p on f.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ").append(" union ")
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id ")
				.append(" 	inner join pagamentoconvenio pc on ppcv.convenio_id = pc.id ")
				.append(" 	inner join pagamento p on pc.pagamentogerado_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.codigopedido = :codPedido and dpd.tipoPedido = :tipoPedido) ");
		Query query = getSession().createSQLQuery(sql.toString());
		// getTipoPedido must be non-null; ORDEM_SERVICO is bound as 65 and every other value as
		// 55, once for all four branches since they share the parameter names.
		query.setParameter("codPedido", filtro.getCodigoPedido())
				.setParameter("tipoPedido", filtro.getTipoPedido().equals(TipoPedidoConsultaVenc.ORDEM_SERVICO) ? 65 : 55)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						return Long.parseLong(tuple[0].toString());
					}
				});
		return query.list();
	}

	/**
	 * Uses only the receber payment path, excludes documents with situacaodocumento 1 or 5, and
	 * appends date and person filters depending on which filter fields are set. The whole
	 * statement is wrapped in parentheses closed at the end.
	 */
	private Collection<Long> buscaIdsDocumentosPorVendedor(ConsultaVencimentoFilter filtro) {
		StringBuilder sql = new StringBuilder()
				.append(" (select doc.id from encerramento enc ")
				.append(" 	inner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  ")
				.append(" 	inner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id ")
				.append(" 	inner join pagamentopedidoreceber ppr on fpp.id = ppr.id ")
				.append(" 	inner join pagamento p on ppr.pagamento_id = p.id ")
				.append(" 	inner join numdocorig ndc on p.id = ndc.pagamento_id ")
				.append(" 	inner join documento doc on doc.numdocorig_id = ndc.id ")
				.append(" where dpd.vendedor_id = :vendedorId  ")
				.append(" and doc.situacaodocumento <> 1 and  doc.situacaodocumento <> 5 ");
		// With tipoPeriodo set, one range from getPeriodo is applied to the emission or due date;
		// without it, the vencimento and emissao ranges are each added only when both of their
		// dates are present. Every named parameter appended here has a matching binding below
		// under the same condition, so the two blocks must change together.
		if (filtro.getTipoPeriodo() != null) {
			if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
				// SQL between includes both ends, so documents dated exactly on the start or end
				// date are returned.
				sql.append(" and (doc.dataemissao between :dataPeriodoInicio and :dataPeriodoFim ) ");
			} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
				sql.append(" and (doc.datavencimento between :dataPeriodoInicio and :dataPeriodoFim ) ");
			}
		} else {
			if (filtro.getPeriodoVencimento() != null
					&& filtro.getPeriodoVencimento().getDataInicio() != null
					&& filtro.getPeriodoVencimento().getDataFinal() != null) {
				sql.append(" and (doc.datavencimento >= :dataVencimentoInicio and doc.datavencimento <= :dataVencimentoFim ) ");
			}
			if (filtro.getPeriodoEmissao() != null
					&& filtro.getPeriodoEmissao().getDataInicio() != null
					&& filtro.getPeriodoEmissao().getDataFinal() != null) {
				logger.debug(
						new StringBuilder("DATAS EMISSAO INICIO E FIM ").append(filtro.getPeriodoEmissao().getDataInicio().toString()).append(" ").append(filtro.getPeriodoEmissao().getDataFinal().toString()).toString());
				sql.append(" and (doc.dataemissao >= :dataEmissaoInicio and doc.dataemissao<= :dataEmissaoFim ) ");
			}
		}

		// The person filter depends only on getPessoa being non-null, mirroring the idPessoa
		// binding further down.
		if (filtro.getPessoa() != null) {
			sql.append(" and doc.pessoa_id = :idPessoa");
		}
		// This closes the parenthesis opened by the first append.
		sql.append(" )");

		Query query = getSessao().createSQLQuery(sql.toString());
		// getVendedor must be non-null, since its id is always bound.
		query.setLong("vendedorId", filtro.getVendedor().getId());
		if (filtro.getTipoPeriodo() != null) {
			// Both bounds come from getPeriodo, not from the emissao or vencimento fields checked
			// in the other branch.
			query.setDate("dataPeriodoInicio", filtro.getPeriodo().getDataInicio())
					.setDate("dataPeriodoFim", filtro.getPeriodo().getDataFinal());
		} else {
			if(filtro.getPeriodoEmissao() != null
					&& filtro.getPeriodoEmissao().getDataInicio() != null
					&& filtro.getPeriodoEmissao().getDataFinal() != null) {
				query.setDate("dataEmissaoInicio", filtro.getPeriodoEmissao().getDataInicio())
				.setDate("dataEmissaoFim", filtro.getPeriodoEmissao().getDataFinal());
			}
			if(filtro.getPeriodoVencimento() != null
					&& filtro.getPeriodoVencimento().getDataInicio() != null
					&& filtro.getPeriodoVencimento().getDataFinal() != null) {
				query.setDate("dataVencimentoInicio", filtro.getPeriodoVencimento().getDataInicio())
				.setDate("dataVencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
			}
		}
		if (filtro.getPessoa() != null) {
			query.setLong("idPessoa", filtro.getPessoa().getId());
		}
		// As in the pedido query, each id is converted through its string form so the returned
		// collection always holds Long values.
		query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return Long.parseLong(tuple[0].toString());
			}
		});
		return query.list();
	}

}
