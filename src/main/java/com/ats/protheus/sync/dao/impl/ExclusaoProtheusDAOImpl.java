/*
 * Rebuilds each entity of a given audited class that was deleted after a given moment, as it stood
 * just before deletion. It reads the Envers audit history through the inherited audit reader in
 * two steps. First it collects the delete revisions, then for each one it fetches the newest
 * non-delete revision of the same id. Each rebuilt entity is stamped with the time of its
 * deletion.
 */
package com.ats.protheus.sync.dao.impl;

import com.ats.auditoria.model.dao.impl.AuditoriaDAOImpl;
import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.protheus.sync.dao.ExclusaoProtheusDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;

public class ExclusaoProtheusDAOImpl<Pojo extends PersistentImpl> extends AuditoriaDAOImpl implements ExclusaoProtheusDAO<Pojo> {

    @Override
    public List<Pojo> genericBuscaItensSincronizar(Date version, Class<?> classe) {
        // With selectEntitiesOnly false, each row is [entity, revision entity, revision type].
        // Passing true to keep deleted entities is what makes DEL revisions appear at all. Only
        // deletions whose dataHora is strictly after version are kept.
        List<Object[]> revisionList = getAuditReader().createQuery()
                .forRevisionsOfEntity(classe, false, true)
                .add(AuditEntity.revisionType().eq(RevisionType.DEL))
                .add(AuditEntity.revisionProperty("dataHora").gt(version))
                .getResultList();
        List<Pojo> list = new ArrayList<>();
        for (Object[] revision : revisionList) {
            Pojo pojo = (Pojo) revision[0];
            //BUSCA A ULTIMA REVISAO NAO EXCLUIDA PARA OBTER O ESTADO
            //DO OBJETO ANTES DA EXCLUSAO
            List<Object[]> lastRevs = getAuditReader().createQuery()
                    .forRevisionsOfEntity(classe, false, true)
                    .add(AuditEntity.id().eq(pojo.getId()))
                    .add(AuditEntity.revisionType().ne(RevisionType.DEL))
                    .addOrder(AuditEntity.revisionProperty("dataHora").desc())
                    .setMaxResults(1)
                    .getResultList();
            // A deletion with no earlier audited state (a row saved outside the program or before auditing
            // began) leaves nothing to rebuild and is passed over, so the other deletions still go.
            if (lastRevs.isEmpty()) {
                continue;
            }
            pojo = (Pojo) lastRevs.get(0)[0];
            // A record that the rebuilt state points at and that has no audited state at that revision (saved
            // outside the program, as a supplier inserted with psql) is read as it stands.
            ClassMetadata metadados = getSessionFactory().getClassMetadata(classe);
            for (String propriedade : metadados.getPropertyNames()) {
                Object valor = metadados.getPropertyValue(pojo, propriedade, EntityMode.POJO);
                if (valor instanceof HibernateProxy) {
                    LazyInitializer proxy = ((HibernateProxy) valor).getHibernateLazyInitializer();
                    try {
                        proxy.initialize();
                    } catch (ObjectNotFoundException e) {
                        metadados.setPropertyValue(pojo, propriedade, getSession().get(proxy.getEntityName(), proxy.getIdentifier()), EntityMode.POJO);
                    }
                }
            }
            // The version becomes the deletion time, not the restored state's time. For example,
            // state saved at 10:00 and deleted at 10:05 gets version 10:05.
            pojo.setVersion(((RevisaoEntidade) revision[1]).getDataHora());
            list.add(pojo);
        }
        return list;
    }

}
