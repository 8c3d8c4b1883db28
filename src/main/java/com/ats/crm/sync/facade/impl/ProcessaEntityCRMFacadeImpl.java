/*
 * Base for the converters between ERP persistent objects and CRM entities. The concrete subclass
 * fixes the two generic arguments (a type variable counts as its bound). mapeiaClasses resolves them
 * lazily with Spring's ResolvableType and caches them, and getClassEntity and getClassPojo return them. The
 * ModuloCRM annotation on the entity class supplies the module name, dependencies and send/receive
 * flags. The default sending path is listaEntidades, then buscaItensSincronizar, then converteCRM
 * for each record; gravaEntidade refuses to receive unless a subclass overrides it.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.crm.sync.annotation.ModuloCRM;
import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.facade.ProcessaEntityCRMFacade;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.core.ResolvableType;

/**
 * Classe responsável por converter POJO do ERP para ENTITY do CRM
 *
 */
public abstract class ProcessaEntityCRMFacadeImpl<Entity extends EntityCRM, Pojo extends PersistentImpl>
    implements ProcessaEntityCRMFacade<Entity, Pojo> {

  /**
   * Shared history BO that runs the change queries, both here and in subclasses; it has to be set
   * before any listing.
   */
  private HistoricoSyncCRMBO<?>  bo;

  private Class<Entity> classEntity;

  private Class<Pojo> classPojo;

  @Override
  public List<Entity> listaEntidades(Date ultimoVersion) {
    // A null query result is treated as an empty list, which yields no entities.
    List<Pojo> pojos = NullUtil.listNotNull(buscaItensSincronizar(ultimoVersion));

    List<Entity> entities = new ArrayList<>();
    for (Pojo pojo : pojos) {
      entities.add(converteCRM(pojo));
    }

    return entities;
  }

  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  @Override
  public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
    // The BO returns a list typed by the persistent class; the cast through the raw List only
    // retypes it as Pojo.
    return (List<Pojo>) (List) getBo().genericBuscaItensSincronizar(ultimoVersion, getClassPojo());
  }

  @Override
  public Pojo gravaEntidade(Entity entity) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para receber dados do WS.");
  }

  @Override
  public ModuloCRM getModuleCRM() {
    // Returns null when the entity class has no ModuloCRM annotation. The methods below then fall
    // back to null, an empty list or false.
    return getClassEntity().getAnnotation(ModuloCRM.class);
  }

  @Override
  public String getModuleName() {
    ModuloCRM modulo = getModuleCRM();
    return modulo != null ? modulo.nome() : null;
  }

  @Override
  public List<Class<?>> getDependencias() {
    ModuloCRM modulo = getModuleCRM();
    if (modulo != null) {
      return CollectionUtil.listOf(modulo.dependencia());
    }
    return new ArrayList<>();
  }

  @Override
  public boolean isSendData() {
    ModuloCRM modulo = getModuleCRM();
    return modulo != null ? modulo.enviaDados() : false;
  }

  @Override
  public boolean isReceiverData() {
    ModuloCRM modulo = getModuleCRM();
    return modulo != null ? modulo.recebeDados() : false;
  }

  @Override
  public Class<Entity> getClassEntity() {
    mapeiaClasses();
    // Still null here means the subclass did not fix an argument of an EntityCRM type.
    if (classEntity == null) {
      throw new ConfigurationException("Não foi possível identificar a classe da entidade do CRM.");
    }
    return classEntity;
  }

  @Override
  public Class<Pojo> getClassPojo() {
    mapeiaClasses();
    if (classPojo == null) {
      throw new ConfigurationException("Não foi possível identificar a classe do pojo persistente.");
    }
    return classPojo;
  }

  /**
   * Identifica as classes da entidade do CRM e do pojo persistente a partir dos tipos genéricos da subclasse.
   */
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  private void mapeiaClasses() {
    // Runs on every getter call but only resolves while either class is still unknown. Each
    // resolved argument is assigned by kind, EntityCRM subtypes to classEntity and PersistentImpl
    // subtypes to classPojo, so the order of the type parameters does not matter.
    if ((classEntity == null) || (classPojo == null)) {
      Class[] types = ResolvableType.forClass(getClass()).as(ProcessaEntityCRMFacadeImpl.class).resolveGenerics();
      for (Class<?> classe : types) {
        if (EntityCRM.class.isAssignableFrom(classe)) {
          classEntity = (Class<Entity>) classe;
        }
        if (PersistentImpl.class.isAssignableFrom(classe)) {
          classPojo = (Class<Pojo>) classe;
        }
      }
    }
  }

  public HistoricoSyncCRMBO<?> getBo() {
    return bo;
  }

  public void setBo(HistoricoSyncCRMBO<?> bo) {
    this.bo = bo;
  }
}
