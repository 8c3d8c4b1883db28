/*
 * Implements Hibernate queries for ClassificacaoFiscal on top of HibernateGenericDAO, which
 * supplies the session and criteria. Duplicate checks build criteria with AtsCriterionFactory and
 * hand them to verificaExistencia. Sync support pages by id: one method loads records past the
 * last synchronized id, a companion counts that same set, and another flags ids as sincronizadoECF
 * with a bulk update.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ClassificacaoFiscalDAO;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;

@SuppressWarnings( "unused" )
public class ClassificacaoFiscalDAOImpl< Pojo extends ClassificacaoFiscal > extends HibernateGenericDAO< Pojo, Long > implements ClassificacaoFiscalDAO< Pojo > {

	private static final long serialVersionUID = 3606308003867709121L;

	public Boolean isCodigoNcmRepetido( Pojo classificacaoFiscal ) {

		// Matches rows with the same codigoNcm but a different id, so an already saved record is
		// not counted as a duplicate of itself.
		AtsCriterionFactory criterion = new AtsCriterionFactory().igual( "codigoNcm", classificacaoFiscal.getCodigoNcm() ).diferenteOpcional( "id", classificacaoFiscal.getId() );
		return verificaExistencia( criterion.criterios() );

	}

	public Boolean isCodigoNbsRepetido( Pojo classificacaoFiscal ) {

		return verificaExistencia( new AtsCriterionFactory().igual( "codigoNbs", classificacaoFiscal.getCodigoNbs() )
                                   .diferenteOpcional( "id", classificacaoFiscal.getId() )
                                   .criterios() );

	}

	@SuppressWarnings( "unchecked" )
    public List< Pojo > sincronizaDadosClassificacaoFiscalJava( Date version, Long ultimoIdSincronizado ) {

		// Selects rows with a non-null id above ultimoIdSincronizado and a version at or after the
		// given date; with ultimoIdSincronizado 100 the batch starts at id 101.
		// DISTINCT_ROOT_ENTITY drops repeated root rows.
		Criteria criteria = criaCriterio()
		        .add( new AtsCriterionFactory().naoNulo( "id" ).maiorIgualOpcional( "version", version ).maior( "id", ultimoIdSincronizado ).criterio() )
		        .setResultTransformer( Criteria.DISTINCT_ROOT_ENTITY );

		return NullUtil.listNotNull( criteria.list() );
	}

	@SuppressWarnings( "unchecked" )
    @Override
	public Pojo buscaPorCodigoClassificacao( final String codigo ) {
		
		AtsCriterionFactory criteria = new AtsCriterionFactory().igual( "codigoNcm", codigo );
		Criteria crit = criaCriterio();
		criteria.preenche( crit );
		List < Pojo > result = crit.list();
		
		// No ordering is set, so when several rows share the code which one comes first is not
		// fixed; an empty result gives null.
		return !NullUtil.isEmpty( result ) ? CollectionUtil.primeiro( result ) : null;
	}
	
	@SuppressWarnings( "unchecked" )
    public List< Pojo > buscaClassificacaoFiscalPeloIds( Long[] idsSincronizar ) {

		Criteria criteria = criaCriterio()
		        .add( new AtsCriterionFactory().dentre( "id", idsSincronizar ).criterio() )
		        .setResultTransformer( Criteria.DISTINCT_ROOT_ENTITY );
		
		return NullUtil.listNotNull( criteria.list() );
		
	}

	@SuppressWarnings( "unchecked" )
    @Override
	public Collection< ClassificacaoFiscal > listaClassificacoesProduto() {

		// AliasToBeanResultTransformer fills ClassificacaoFiscal properties by alias name, so only
		// the aliased fields are set; rows without codigoNcm are left out.
		StringBuilder hql = new StringBuilder()
				.append( "Select c.id as idClassificaoFiscal, " )
				.append( "\t\tc.codigoNcm as codigoNcm " )

				.append( "From ClassificacaoFiscal c " )

				.append( "Where c.codigoNcm is not null " )
				.append( "Order By c.codigoNcm " );

		return getSessao()
				.createQuery( hql.toString() )
				.setResultTransformer( new AliasToBeanResultTransformer( ClassificacaoFiscal.class ) )
				.list();
	}

	@Override
	public void marcaComoSincronizadoECF( Collection< Long > ids ) {

        // Returning early avoids an IN clause with an empty list, which is not valid SQL.
        if ( NullUtil.isEmpty( ids ) ) {
            return;
        }

        String hql = "UPDATE ClassificacaoFiscal SET sincronizadoECF = true \n"
                   + " WHERE id in :ids                                     \n";

        getSessao().createSQLQuery( hql )
                .setParameterList( "ids", ids )
                .executeUpdate();

	}

    @Override
    public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado) {

        // Same restrictions as sincronizaDadosClassificacaoFiscalJava plus a rowCount projection,
        // so equal arguments count what that method would load.
        Criteria criteria = criaCriterio()
                .add( new AtsCriterionFactory().naoNulo( "id" ).maiorIgualOpcional( "version", version ).maior( "id", ultimoIdSincronizado ).criterio() )
                .setResultTransformer( Criteria.DISTINCT_ROOT_ENTITY )
                .setProjection( Projections.rowCount() );

        // The Long count is narrowed to int, so a count above Integer.MAX_VALUE would wrap.
        return ( int ) ( ( Long ) criteria.uniqueResult() ).longValue();

    }

}
