/*
 * Queries product families: lookup by code, a check for a repeated name, an incremental export of
 * changed families for the Magento sync, and a native SQL list of families with no active
 * e-commerce category.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.FamiliaDAO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.magentosync.model.entity.FamiliaMagentoSync;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

public class FamiliaDAOImpl<Pojo extends Familia> extends HibernateGenericDAO<Pojo, Long> implements FamiliaDAO<Pojo> {

	private static final long serialVersionUID = -4650828119386482562L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// Returns the first family with the code, or whatever CollectionUtil.primeiro yields when
		// none is found.
		return CollectionUtil.primeiro(listaPorCampo("codigo", codigo));
	}

	@Override
	public boolean isDescricaoFamiliaRepetida(Pojo pojo) {
		// True when another family already has this name. When the family's id is null, any family
		// with the name matches.
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.conjuncao()
				.igual("nome", pojo.getNome())
				.diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}

	/**
	 * With a date, only families whose version is after it are returned. Without one, all families
	 * are returned. Both cases sort by version ascending, so the newest change comes last.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<FamiliaMagentoSync> listaFamiliaSincronizacaoMagento(Date lastVersion) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT f.codigo as idFamiliaResulth, f.nome as descricao, 			")
				.append("f.ativo as ativo, f.version as version 							")
				.append("FROM   Familia f													")
				.append("WHERE  1 = 1		      	                                	                ");

		if (lastVersion != null) {
			hql.append("AND 	f.version > ?			     								");
			hql.append("ORDER BY f.version ASC    	   									");
			// The aliases in the select must match the property names of FamiliaMagentoSync, which
			// AliasToBeanResultTransformer fills by alias.
			return getSessao()
					.createQuery(hql.toString())
					.setTimestamp(0, lastVersion)
					.setResultTransformer(new AliasToBeanResultTransformer(FamiliaMagentoSync.class))
					.list();
		} else {
			hql.append("ORDER BY f.version ASC			   	   							");
			return getSessao()
					.createQuery(hql.toString())
					.setResultTransformer(new AliasToBeanResultTransformer(FamiliaMagentoSync.class))
					.list();
		}

	}

	/**
	 * Native SQL that lists families not referenced by any active CategoriaEcommerce. The subquery
	 * ignores null familia_id so NOT IN can still match.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaNaoCategorizados() {
		StringBuilder sql = new StringBuilder()
				.append("SELECT 	                                \n")
				.append("	f.id,                                   \n")
				.append("	f.version,                              \n")
				.append("	f.ativo,                                \n")
				.append("	f.nome,                                 \n")
				.append("	f.codigo                                \n")
				.append("FROM Familia f	                            \n")
				.append("WHERE f.id not in (                        \n")
				.append("	select distinct familia_id              \n")
				.append("	from CategoriaEcommerce                 \n")
				.append("	where  familia_id is not null           \n")
				.append("	and ativo = true                        \n")
				.append(")                                          \n");

		return getSessao()
				.createSQLQuery(sql.toString())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 6473653441629085525L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// The rows are mapped to new Familia objects that the session does not
						// manage. The native id column arrives as BigInteger and is converted to
						// long.
						Familia familia = new Familia();
						familia.setId(((BigInteger) tuple[0]).longValue());
						familia.setVersion((Date) tuple[1]);
						familia.setAtivo((Boolean) tuple[2]);
						familia.setNome((String) tuple[3]);
						familia.setCodigo((String) tuple[4]);
						return familia;
					}
				})
				.list();

	}

}
