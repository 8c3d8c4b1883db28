/*
 * Reads and updates customer letters (CartaCliente). Active letters are split by the cobranca flag
 * into collection letters and the rest. One query reads only that flag for an id, and carregaJson
 * returns just the descricao value of a letter.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.CartaClienteDAO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CartaClienteDAOImpl<Pojo extends CartaCliente> extends HibernateGenericDAO<Pojo, Long> implements CartaClienteDAO<Pojo> {

    private static final long serialVersionUID = 1L;

    @Override
    public String carregaJson(Long id) {
        return (String) criaCriterio()
                .setProjection(Projections.property("descricao"))
                .add(Restrictions.eq("id", id))
                .uniqueResult();
    }

    @Override
    public List<Pojo> buscaAtivos() {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT cp FROM CartaCliente cp ");
        // Booleans are compared with the literal 't', and active letters of both kinds are
        // returned.
        sb.append(" WHERE cp.ativo = 't' ");

        Query query = getSession().createQuery(sb.toString());
        return query.list();
    }

    @Override
    public CartaCliente atualiza(CartaCliente carta) {
        // The merge result is discarded and the letter is reloaded through buscaPeloPojo, so the
        // caller receives the loaded state rather than the merged copy.
        super.merge((Pojo) carta);
        return buscaPeloPojo((Pojo) carta);
    }

    @Override
    public Collection<Pojo> buscaCobranca() {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT cp FROM CartaCliente cp ");
        sb.append(" WHERE cp.ativo = 't' AND cp.cobranca = 't'");
        Query query = getSessao().createQuery(sb.toString());
        return query.list();
    }

    @Override
    public Boolean buscaTipoCartaPeloId(Long Id){

        StringBuilder hql = new StringBuilder();

        hql.append("SELECT carta.cobranca\t\t\n")
                .append("FROM CartaCliente carta\t\t\n")
                .append("WHERE carta.id = :Id\t\t\n");

        Query query = getSessao().createQuery(hql.toString());
        query.setParameter("Id", Id);

        // A null result, such as an id that does not exist, and a result whose text is empty both
        // give false. Otherwise the stored flag is returned.
        if(query.uniqueResult() != null && !query.uniqueResult().toString().isEmpty()){
            return (Boolean) query.uniqueResult();
        }else {
            return false;
        }
    }

    @Override
    public Collection<Pojo> buscaSimples() {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT cp FROM CartaCliente cp ");
        // Under SQL comparison rules, rows whose cobranca is null fail <> 't'. Such letters are
        // therefore in neither this list nor buscaCobranca.
        sb.append(" WHERE cp.ativo = 't' AND cp.cobranca <> 't'");
        Query query = getSessao().createQuery(sb.toString());
        return query.list();
    }
}
