/*
 * Runs the Hibernate queries that summarise a person's financial documents (Documento) and list
 * them with their payment details. Each buscaDados/buscaTotais method follows the same path: a
 * Criteria on Documento joined to its pessoa, restricted by situation, due date or related
 * MovimentoDocumento rows, projected to a count and a sum of valorOriginal, and turned into one
 * DadoConta by an anonymous transformer. buscaDocumentosPessoa instead runs native SQL with
 * correlated subqueries over MovimentoDocumento and maps each row by column position into a
 * DadoDocumentoPessoa. All methods use the session from getSessao().
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * The Pojo type parameter only fixes the inherited generic DAO type; every query below is built on
 * Documento.class, so results are never narrowed to a subtype.
 */
@SuppressWarnings("PMD.GodClass")
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {

	@Override
	public DadoConta buscaDadosContasVencidasNaoProtestadas(final Pessoa pessoa, final Date dataAcesso){
		
		// The "pessoa" alias is what the igual("pessoa", pessoa) condition below refers to; the
		// count and sum are taken over the joined rows.
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		// With only aggregate projections and no grouping, the query always yields exactly one
		// row, so uniqueResult below never sees more than one tuple.
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Documents still open or partly settled whose due date is compared against dataAcesso
		// with menor; buscaDadosContasVencendoHoje and buscaDadosContasAVencer differ only in
		// using igual and maior and in also accepting EM_PROTESTO.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.menor("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO})
							.criterio());
		
		// tuple[0] is the count and tuple[1] the sum, in the order the projection list added them;
		// changing that order means changing every transformer in this class.
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// The count arrives as Long and is narrowed to int,
															// so a count above Integer.MAX_VALUE would wrap.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															// SQL SUM over no rows gives null, so the sum goes
															// through NullUtil.doubleNotNull before the
															// BigDecimal is built; the cast assumes
															// valorOriginal is mapped as a double.
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
								   .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasVencidasProtestadas(final Pessoa pessoa, final Date dataAcesso){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Same shape as buscaDadosContasVencidasNaoProtestadas, but only EM_PROTESTO documents are
		// counted.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.menor("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_PROTESTO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same tuple layout as above: index 0 is the count,
															// index 1 the sum.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasVencendoHoje(final Pessoa pessoa, final Date dataAcesso){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Here the due date is matched with igual against dataAcesso, and protested documents are
		// counted together with open and partly settled ones.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.igual("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same conversion as in the other summary methods;
															// the copies must be kept in step.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAVencer(final Pessoa pessoa, final Date dataAcesso){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Uses maior on the due date and the same three situations as
		// buscaDadosContasVencendoHoje, so together the two cover due dates on and after
		// dataAcesso.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
							.maior("doc.dataVencimento", dataAcesso)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Count to int, null-guarded sum to BigDecimal, as
															// in the other summaries.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaTotaisContasPagas(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// No date condition: every LIQUIDADO document of the person is counted, whenever it was
		// paid.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same count and sum conversion as the other summary
															// methods.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAntecipadas(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Starts from the same LIQUIDADO filter as buscaTotaisContasPagas; the subquery below
		// narrows it to documents settled early.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		// Keeps only documents that have a LIQUIDACAO_TOTAL movement whose dataMovimentacao is set
		// against dc.dataVencimento through menorQueCampo (movement field first). The subquery
		// also filters on the same person, which repeats the outer condition.
		criteria.add(Property.forName("doc.id")
				  .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                					.igual("pes", pessoa)
			                		    		.menorQueCampo("movDoc.dataMovimentacao", "dc.dataVencimento")
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
			                		    		.criterio())
			                		    .add(Restrictions.disjunction()
			                				  .add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
		                	           		  .add(Restrictions.eq("movDoc.liquidacaoEstornada", false)))
			                		    .setProjection(Projections.property("dc.id"))));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same tuple layout as above: index 0 is the count,
															// index 1 the sum.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAtrasadasSemProtesto(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));

		// Like buscaDadosContasAntecipadas, these counts are taken only over documents already
		// LIQUIDADO.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		// Same subquery as buscaDadosContasAntecipadas but with the fields swapped in
		// menorQueCampo (due date first), selecting total settlements on the opposite side of the
		// due date.
		criteria.add(Property.forName("doc.id")
				  .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                		    		.igual("pes", pessoa)
			                		    		.menorQueCampo("dc.dataVencimento", "movDoc.dataMovimentacao")
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
			                		    		.criterio())
			    					.add(Restrictions.disjunction()
	        				 		       		.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
	        				 		       		.add(Restrictions.eq("movDoc.liquidacaoEstornada", false)))
			    					.setProjection(Projections.property("dc.id"))));
		
		// Excludes any document that has a PROTESTO movement at all, whether it came before or
		// after the settlement; buscaDadosContasAtrasadasAposProtesto uses the same subquery with
		// in instead of notIn, so the two split the late settlements between them.
		criteria.add(Property.forName("doc.id")
				.notIn(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                					.igual("pes", pessoa)
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.PROTESTO)
			                		    		.criterio())
			            				.setProjection(Projections.property("dc.id"))));
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Count to int, null-guarded sum to BigDecimal, as
															// in the other summaries.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@Override
	public DadoConta buscaDadosContasAtrasadasAposProtesto(final Pessoa pessoa){
		
		Criteria criteria = getSessao().createCriteria(Documento.class, "doc")
									   .createAlias("doc.pessoa", "pessoa");
		
		criteria.setProjection(Projections.projectionList()
										  .add(Projections.count("doc.id"))
										  .add(Projections.sum("doc.valorOriginal")));
		
		// Same LIQUIDADO starting set and late-settlement subquery as
		// buscaDadosContasAtrasadasSemProtesto.
		criteria.add(new AtsCriterionFactory()
							.igual("pessoa", pessoa)
					        .dentre("doc.situacaoDocumento", new Object[]{TipoSituacaoDocumento.LIQUIDADO})
							.criterio());
		
		criteria.add(Property.forName("doc.id")
				  .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                	 					.igual("pes", pessoa)
			                	 					.menorQueCampo("dc.dataVencimento", "movDoc.dataMovimentacao")
			                		    			.igual("movDoc.tipoMovimento", TipoMovimento.LIQUIDACAO_TOTAL)
			                		    			.criterio())
			    					.add(Restrictions.disjunction()
	        				 		                       		.add(Restrictions.isNull("movDoc.liquidacaoEstornada"))
	        				 		                       		.add(Restrictions.eq("movDoc.liquidacaoEstornada", false)))
			    					.setProjection(Projections.property("dc.id"))));
	
		// Requires at least one PROTESTO movement for the document; this condition is the only
		// difference from buscaDadosContasAtrasadasSemProtesto.
		criteria.add(Property.forName("doc.id")
            .in(DetachedCriteria.forClass(MovimentoDocumento.class, "movDoc")
			                		    .createAlias("movDoc.documento", "dc")
			                		    .createAlias("dc.pessoa", "pes")
			                		    .add(new AtsCriterionFactory()
			                		    		.igual("pes", pessoa)
			                		    		.igual("movDoc.tipoMovimento", TipoMovimento.PROTESTO)
			                		    		.criterio())
			            				.setProjection(Projections.property("dc.id"))));
		
		
		return (DadoConta) criteria.setResultTransformer(new BasicTransformerAdapter() {
										        	
												    	private static final long serialVersionUID = 1L;

														@Override
														public Object transformTuple(Object[] tuple, String[] aliases) {
															
															DadoConta dado = new DadoConta();
															// Same tuple layout as above: index 0 is the count,
															// index 1 the sum.
															dado.setQuantidade(NullUtil.longNotNull((Long) tuple[0]).intValue());
															dado.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
															
															return dado;
														}
										        	 })
				        .uniqueResult();
	}
	
	@SuppressWarnings({ "PMD.NPathComplexity", "PMD.ExcessiveMethodLength", "PMD.AvoidInstantiatingObjectsInLoops",
						"PMD.AvoidUsingShortType","PMD.AvoidReassigningParameters" })
	@Override
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(final Pessoa pessoa){
		
		// Native SQL selects 21 columns whose positions the transformer below reads by index (0
		// codigoFilial through 20 totalOutrosAcrescimos); adding, removing or moving a column
		// shifts every index after it. The inner joins drop documents that have no banco or
		// carteira.
		StringBuilder sql = new StringBuilder()
		.append("Select filial.codigoFilial,                                                    ")
		.append("       doc.dataEmissao,\t\t\t                                            ")
		.append("       doc.dataVencimento,                                                     ")
		.append("       (Select mov.dataMovimentacao from MovimentoDocumento mov                \t\t")
		.append("        \tinner join documento dc on dc.id = mov.documento_id\t                \t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento = 3                      \t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as dataLiquidacao,\t")
		.append("\t    tpDoc.tipoDocto,\t\t\t\t\t\t\t\t\t                    \t\t")
		.append("\t    doc.codigoDocumento,\t\t\t\t\t\t\t\t\t\t            \t\t")
		.append("       doc.valorLiquidoDocumento,\t\t\t\t\t\t\t\t\t            \t\t")
		.append("\t    doc.valorPago,\t\t\t\t\t\t\t\t\t\t\t\t            \t\t")
		.append("\t    doc.valorLiquidoDocumento - doc.valorPago - doc.valorDevolvido as valorAberto,\t")
		.append("\t    (Select sum(mov.valorDesconto) from MovimentoDocumento mov\t            \t\t")
		.append("\t     \tinner join documento dc on dc.id = mov.documento_id                 \t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t        \t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalDescontos,\t")
		.append("\t    (Select sum(mov.valorJuros) from MovimentoDocumento mov\t\t\t\t    \t\t")
		.append("\t     \tinner join documento dc on dc.id = mov.documento_id\t\t\t\t    \t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t\t    \t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalJuros,\t\t")
		.append("\t     (Select sum(mov.valorMulta) from MovimentoDocumento mov\t            \t\t")
		.append("\t      \tinner join documento dc on dc.id = mov.documento_id\t\t            \t\t")
		.append("\t      \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t        \t\t")
		.append("\t      \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalMultas,\t\t")
		.append("        doc.situacaodocumento,                                                 ")
		.append("        banco.nome,\t\t\t\t\t\t\t\t\t\t\t\t\t        ")
		.append("        carteira.descricao,                                                    ")
		.append("        doc.id,\t\t\t\t                                                ")
		.append("        (Select max(mov.dataMovimentacao) from MovimentoDocumento mov          ")
		.append("        \tinner join documento dc on dc.id = mov.documento_id\t                ")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento = 4                      ")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as ultimaLiquidacaoParcial,\t")
		.append("\t     doc.valorOriginal,\t\t\t\t\t\t\t\t\t\t\t            \t\t\t\t")
		.append("\t     doc.valorDevolvido,\t\t\t\t\t\t\t\t\t\t            \t\t\t\t")
		.append("        (Select max(mov.dataMovimentacao) from MovimentoDocumento mov          \t\t\t\t")
		.append("        \tinner join documento dc on dc.id = mov.documento_id\t                \t\t\t\t")
		.append("\t     \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4, 12)\t\t\t\t\t\t\t")
		.append("\t     \tand Coalesce(mov.liquidacaoEstornada, false) = false) as ultimaLiquidacao,\t\t\t")
		.append("\t     (Select sum(mov.valorOutrosAcrescimos) from MovimentoDocumento mov        \t\t\t\t")
		.append("\t      \tinner join documento dc on dc.id = mov.documento_id\t\t            \t\t\t\t")
		.append("\t      \tWhere dc.id = doc.id and mov.tipoMovimento in (3, 4)\t\t        \t\t\t\t")
		.append("\t      \tand Coalesce(mov.liquidacaoEstornada, false) = false) as totalOutrosAcrescimos\t\t")
		.append("From Documento doc                                                                             ")
		.append("Inner Join Pessoa pes on pes.id = doc.pessoa_id                                                ")
		.append("Inner Join Tipodocumento tpDoc on tpdoc.id = doc.tipodocumento_id                              ")
		.append("Inner Join Filial on filial.id  = doc.filial_id                                                "
				)
		.append("Inner Join Banco on banco.id =  doc.banco_id\t\t                                            ")
		.append("Inner Join Carteira on carteira.id = doc.carteira_id                                           ")
		.append("Where pes.id = :idPessoa\t\t\t\t\t\t\t\t\t\t\t\t\t                    ")
		.append("Order by doc.dataVencimento Desc, doc.dataEmissao Desc, doc.codigoDocumento Asc                ");
		
		// Each row becomes a DadoDocumentoPessoa through the transformer, so the list already
		// holds mapped objects when returned.
		@SuppressWarnings("unchecked") 
		final List<DadoDocumentoPessoa> documentosPessoa = (List<DadoDocumentoPessoa>) getSessao().createSQLQuery(sql.toString())
																								  .setParameter("idPessoa", pessoa.getId())
																								  .setResultTransformer(new BasicTransformerAdapter() {
					
							     									        	
																								        	// Caching values() keeps the transformer from
																								        	// copying the enum array on every row, since
																								        	// values() returns a new array on each call.
																								        	private final TipoSituacaoDocumento[] SITUACOES = TipoSituacaoDocumento.values();
		
																										    	private static final long serialVersionUID = 1L;
		
																												@Override																											
																												public Object transformTuple(Object[] tuple, String[] aliases) {
																													
																													final DadoDocumentoPessoa dado = new DadoDocumentoPessoa();
		
																													dado.setCodigoFilial((String) tuple[0]);
																													dado.setDataEmissao((Date) tuple[1]);
																													dado.setDataVencimento((Date) tuple[2]);
																													dado.setDataLiquidacao((Date) tuple[3]);
																													dado.setTipoDocumento((String) tuple[4]);
																													dado.setCodigoDocumento((String) tuple[5]);
																													// These numeric casts assume the driver returns the
																													// columns as Double; the totals columns can be null
																													// when no matching movement exists.
																													dado.setValorLiquidoDocumento(BigDecimalUtil.currency((Double) tuple[6]));
																													dado.setValorPago(BigDecimalUtil.currency((Double) tuple[7]));
																													dado.setValorAberto(BigDecimalUtil.currency((Double) tuple[8]));
																													dado.setDescontoLiquidacao(BigDecimalUtil.currency((Double) tuple[9]));
																													dado.setJuros(BigDecimalUtil.currency((Double) tuple[10]));
																													dado.setMulta(BigDecimalUtil.currency((Double) tuple[11]));
																													// totalOutrosAcrescimos is the last select column,
																													// so it is read from index 20, not 12; index 12 is
																													// the situation.
																													dado.setValorOutrosAcrescimos(BigDecimalUtil.currency((Double) tuple[20]));
																													dado.setBanco((String) tuple[13]);
																													dado.setCarteira((String) tuple[14]);
																													
																													// the situation column holds the enum ordinal
																													if(tuple[12] != null){
																														// The stored ordinal selects the constant by
																														// position, for example 2 becomes the name of the
																														// third constant declared in TipoSituacaoDocumento;
																														// a value outside 0 to values().length - 1 throws
																														// ArrayIndexOutOfBoundsException, so reordering the
																														// enum changes every mapping.
																														int situacaoDocumento = ((Number) tuple[12]).intValue();
																														dado.setSituacaoDocumento(SITUACOES[situacaoDocumento].name());
																													}
																													
																													// The native id column is cast to BigInteger; this
																													// throws if the driver returns a null or another
																													// numeric type.
																													long idDoc = ((BigInteger) tuple[15]).longValue();
																													
																													// Runs one further lookup per row with that document
																													// id while the list is being transformed, so the
																													// cost grows with the number of documents.
																													dado.setDetalheFormaPagamentoAux(buscaRenegociacaoDocumentosPessoa(idDoc)); 
																													
																													dado.setDataLiquidacaoParcial((Date) tuple[16]);
																													dado.setValorOriginal(BigDecimalUtil.currency((Double) tuple[17]));
																													dado.setValorDevolvido(BigDecimalUtil.currency((Double) tuple[18]));
																													// Index 19 holds the latest settlement date across
																													// types 3, 4 and 12, while index 16 above holds only
																													// the latest type 4 date.
																													dado.setUltimoPagamento((Date) tuple[19]);																													
																													
																													return dado;
																												}
																								        	 })
																								        	 .setFlushMode(FlushMode.MANUAL)
																								        	 .list();
		
		// The mapped list is returned through NullUtil.listNotNull.
		return NullUtil.listNotNull(documentosPessoa);
	}

}
