/*
 * Queries CFOP records through the Hibernate base DAO. Most lookups build an AtsCriterionFactory
 * chain and pass its criteria to listaPorCriterio or verificaExistencia. buscaPeloCFOP instead
 * applies the chain to a Criteria it runs itself. The ordered-list hook adds optional CFOPFilter
 * conditions to the base class's HQL.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CFOPDAO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.filtro.CFOPFilter;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.Collection;

import org.hibernate.Criteria;

public class CFOPDAOImpl<Pojo extends CFOP>
		extends HibernateGenericDAO<Pojo, Long>
		implements CFOPDAO<Pojo> {

	private static final long serialVersionUID = 2524558811424997109L;

	@Override
	public Collection<Pojo> listaCFOPsSaidaDentroEstado() {
		// Only active rows whose code starts with "5". Unlike the entry lists, the direction field
		// "es" is not restricted here, so the prefix alone selects rows.
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.igual("ativo", true)
				.textoIniciadoPor("cfop", "5");
		
		return listaPorCriterio(criterion.criterios());
	}

	@Override
	public Collection<Pojo> listaCFOPsSaidaForaEstado() {
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.igual("ativo", true)
				.textoIniciadoPor("cfop", "6");
		
		return listaPorCriterio(criterion.criterios());
	}

	@Override
	public Collection<Pojo> listaCFOPsSaidaExterior() {
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.igual("ativo", true)
				.textoIniciadoPor("cfop", "7");
		
		return listaPorCriterio(criterion.criterios());
	}

	@Override
	public Collection<Pojo> listaCFOPsEntradaDentroEstado() {
		// Entry lists also require "es" to equal ENTRADA, on top of the active flag and the code
		// prefix.
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.igual("ativo", true)
				.igual("es", EntradaSaida.ENTRADA)
				.textoIniciadoPor("cfop", "1");
		
		return listaPorCriterio(criterion.criterios());
	}

	@Override
	public Collection<Pojo> listaCFOPsEntradaForaEstado() {
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.igual("ativo", true)
				.igual("es", EntradaSaida.ENTRADA)
				.textoIniciadoPor("cfop", "2");
		
		return listaPorCriterio(criterion.criterios());
	}
	
	@Override
    public Boolean isCFOPRepetido(Pojo pojo) {
        // Finds other rows with the same code. The pojo's own id is excluded so an edited record
        // is not counted as its own duplicate. The optional form lets a pojo without an id be
        // checked too.
        AtsCriterionFactory criterion = new AtsCriterionFactory()
                .igual("cfop", pojo.getCfop())
                .diferenteOpcional("id", pojo.getId());
        
        return verificaExistencia(criterion.criterios());
    }

	@Override
	public void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// The base filters are applied first. The CFOP-specific conditions are then appended to
		// the same builder, each in its optional form.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if (filtro != null && filtro instanceof CFOPFilter) {
			CFOPFilter filter = (CFOPFilter) filtro;			
			hqlBuilder.textoSemelhanteOpcional("pojo.cfop", filter.getCfop())
				.igualOpcional("pojo.es", filter.getEs())
				.igualOpcional("pojo.codigoDAPI", filter.getDapi())
				.igualOpcional("pojo.procedenciaDestino", filter.getProcedenciaDestino())
				.igualOpcional("pojo.ativo", filter.getAtivo())
				.textoSemelhanteOpcional("pojo.descricao", filter.getDescricao());
		}
		
	}

    @Override
    public CFOP buscaPeloCFOP(String cfop) {
        Criteria criteria = criaCriterio();
        AtsCriterionFactory criterion = new AtsCriterionFactory()
                .igual("cfop", cfop);            
        criterion.preenche(criteria);
        
        // Capping the query at one row keeps uniqueResult from failing when several rows share the
        // code. The first row is returned, or null when none match.
        return (CFOP) criteria.setMaxResults(1).uniqueResult();
    }

    @Override
    public Collection<Pojo> listaCFOPsSaidaDevolucao() {
        // Neither the active flag nor a code prefix is applied, so inactive rows with direction
        // SAIDA and devolucao true are included.
        AtsCriterionFactory criterion = new AtsCriterionFactory()
                .igual("es", EntradaSaida.SAIDA)
                .igual("devolucao", Boolean.TRUE);        
        
        return listaPorCriterio(criterion.criterios());
    }
}
