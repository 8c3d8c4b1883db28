/*
 * Hibernate data access for Grade records: checks for duplicate or similar descriptions, filter
 * building for the list and paging screens, a lookup of active grades, and two incremental feeds
 * for the sync entities TipoGradeMagentoSync and GradeMagentoSync keyed on the version timestamp.
 * The existence checks build restrictions with AtsCriterionFactory and hand them to the inherited
 * verificaExistencia. The two filter hooks extend the base builder's clauses. verificaGrade is
 * shared by verificaDescricaoDaGrade and retornaListaApartirDeUmaGrade, so the description check
 * and the matching list use the same criterion.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.GradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.filtro.GradeFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.GradeMagentoSync;
import com.ats.magentosync.model.entity.TipoGradeMagentoSync;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

public class GradeDAOImpl<Pojo extends Grade> extends HibernateGenericDAO<Pojo, Long> implements GradeDAO<Pojo> {

	private static final long serialVersionUID = -3895973160325997088L;

	@Override
	public Boolean isGradeRepetida(Pojo pojo) {
		// Builds a conjunction, so another grade counts as repeated only when descricao,
		// descricaoResumida and dimensao all match; the pojo's own id is added through
		// diferenteOpcional, and the answer is what verificaExistencia reports for these criteria.
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao().igual("descricao", pojo.getDescricao()).igual("descricaoResumida", pojo.getDescricaoResumida())
				.igual("dimensao", pojo.getDimensao()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}
	
	@Override
	public void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// Base filters and ordering go first. Grade clauses are then chained onto the same
		// builder, and only when filtro is a GradeFilter.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if (filtro != null && filtro instanceof GradeFilter) {
			GradeFilter filtroCidadeEndereco = (GradeFilter) filtro;
			// A dimensao of null or 0 reaches igualOpcional as null, so 0 is not used to match
			// grades of dimension 0.
			hqlBuilder
				.textoSemelhanteOpcional("pojo.descricao", filtroCidadeEndereco.getDescricao())
				.igualOpcional("pojo.dimensao", NullUtil.integerNotNull(filtroCidadeEndereco.getDimensao()) == 0 ? null : filtroCidadeEndereco.getDimensao())
				.igualOpcional("pojo.ativo", filtroCidadeEndereco.getAtivo());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Boolean isGradeSemelhante(String descricao, String descriResumida) {
		// Unlike isGradeRepetida this is a disjunction: a match on either descricao or
		// descricaoResumida is enough, with no dimension or id restriction, so a saved grade can
		// match itself.
		AtsCriterionFactory criterion = new AtsCriterionFactory().disjuncao().igual("descricao", descricao).igual("descricaoResumida", descriResumida);
		return verificaExistencia(criterion.criterios());
	}
	
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro != null) {
			// The cast is unchecked, so any non-null filtro must be a GradeFilter or this throws
			// ClassCastException.
			GradeFilter filter = (GradeFilter) filtro;
			if (!NullUtil.isEmpty(filter.getDescricao())) {
				hqlBuilder.textoSemelhante("descricao", filter.getDescricao());
			}
			if (!NullUtil.isEmpty(filter.getDescricaoResumida())) {
				hqlBuilder.textoSemelhante("descricaoResumida", filter.getDescricaoResumida());
			}
			if (filter.getDimensao() != null) {
				hqlBuilder.igualOpcional("dimensao", filter.getDimensao());
			}
			// Once a filter exists, ativo is always constrained: SIM keeps true, NAO keeps false,
			// and AMBOS or a missing option accepts both values.
			if (filter.getOpcaoAtivo() != null) {
				if (filter.getOpcaoAtivo().getOpcao().equals(SimNaoAmbos.SIM)) {
					hqlBuilder.igual("ativo", true);
				}
				if (filter.getOpcaoAtivo().getOpcao().equals(SimNaoAmbos.NAO)) {
					hqlBuilder.igual("ativo", false);
				}
				if (filter.getOpcaoAtivo().getOpcao().equals(SimNaoAmbos.AMBOS)) {
					hqlBuilder.dentre("ativo", new Object[] { true, false });
				}
			}else{
				hqlBuilder.dentre("ativo", new Object[] { true, false });
			}
		}
	}

	// Método para validar existência de descrição da grade
	@SuppressWarnings("unchecked")
	@Override
	public Boolean verificaDescricaoDaGrade(Pojo pojo) {
		return verificaExistencia(verificaGrade(pojo));
	}

	/**
	 * Returns null for a null pojo. Otherwise it adds a non-null id restriction followed by a
	 * disjunction on descricao or descricaoResumida, and returns the combined criterion.
	 */
	private Criterion verificaGrade(Pojo pojo) {
		AtsCriterionFactory criteria = new AtsCriterionFactory();
		if (pojo == null) {
			return null;
		}
		criteria.naoNulo("id");
		criteria.disjuncao().igual("descricao", pojo.getDescricao()).igual("descricaoResumida", pojo.getDescricaoResumida());
		return criteria.criterio();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> retornaListaApartirDeUmaGrade(Pojo pojo) {
		// A null pojo yields null rather than an empty list, so callers must check the result
		// before iterating.
		Criterion crits = verificaGrade(pojo);
		if (crits != null) {
			return criaCriterio().add(verificaGrade(pojo)).list();
		}
		return null;
	}
	
	// Método para buscar todas as grades ativas
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaGradesAtivas() {
		// The non-null id and ativo = true restrictions are gathered in one factory and added as a
		// single criterion.
		AtsCriterionFactory criteria = new AtsCriterionFactory()
       	.naoNulo("id");
		criteria.igual("ativo", true);
		return criaCriterio().add(criteria.criterio()).list();
	}
	
	// Método para listar a dimensão das grades
	@SuppressWarnings("unchecked")
	@Override
	public List<TipoGradeMagentoSync> listaDimensoes(Date lastVersion){
		// The HQL returns, for each dimensao, the rows whose version equals that dimension's
		// newest version (the HAVING subquery), in version order. The WHERE is appended only when
		// lastVersion is given, so positional parameter 0 exists exactly when it is bound below.
		// Every fragment ends in whitespace so the concatenated clauses stay apart.
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT g.dimensao AS dimensao,\t\t\t\t\t\n")
				 .append("\t\t max(g.version) AS version\t\t\t\t\t\t\t\t\t\t\n")
				 .append("\t\t FROM Grade g\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				 if (lastVersion != null)
				 hqlString.append("WHERE version > ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");		 
				 hqlString.append("GROUP BY  g.dimensao,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
				 		  .append("\t\t\tg.version\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
						  .append("HAVING g.version =\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
						  .append("\t(SELECT max(g2.version)\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
						  .append("\t\tFROM Grade g2\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
						  .append("\t\tWHERE g2.dimensao = g.dimensao)\t\t\t\t\t\t\t\t\t\t\n")
						  .append("ORDER BY g.version\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
				 ;
		Query query = getSessao().createQuery(hqlString.toString());
		if (lastVersion != null)
		query.setTimestamp(0, lastVersion);
		
		// The aliases dimensao and version are mapped by name onto TipoGradeMagentoSync
		// properties, so renaming either alias breaks the mapping.
		return query.setResultTransformer(new AliasToBeanResultTransformer(TipoGradeMagentoSync.class)).list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<GradeMagentoSync> listaGradesMagento(Date lastVersion) {
		// Projects distinct (id, descricao, version, dimensao) tuples newer than lastVersion, in
		// ascending version order, and the transformer's tuple indices follow that order.
		// FlushMode.MANUAL stops the query from flushing pending session changes before it runs.
		return getSession().createCriteria(Grade.class, "g")
				.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("g.id"))
						.add(Projections.property("g.descricao"))
						.add(Projections.property("g.version"))
						.add(Projections.property("g.dimensao"))
						)
						)
						.add(Restrictions.gt("g.version", lastVersion))
						.addOrder(Order.asc("g.version"))
						.setResultTransformer(new BasicTransformerAdapter() {
	                        private static final long serialVersionUID = 1L;
							@Override
	                        public Object transformTuple(Object[] tuple, String[] aliases) {
	                            GradeMagentoSync grade = new GradeMagentoSync();
	                            grade.setIdGradeResulth((Long) tuple[0]);
	                            grade.setDescricao((String) tuple[1]);
	                            // The version column is expected as a java.sql.Timestamp and is
	                            // copied into a plain Date through its millisecond value.
	                            grade.setVersion(new Date(((Timestamp) tuple[2]).getTime()));
	                            TipoGradeMagentoSync tipoGrade = new TipoGradeMagentoSync();
	                            tipoGrade.setDimensao((Integer) tuple[3]);
	                            grade.setTipoGrade(tipoGrade);
	                            
	                            
	                            return grade;
	                          }
	                        })
						   .setFlushMode(FlushMode.MANUAL)
						   .list();
	}
	
	
}
