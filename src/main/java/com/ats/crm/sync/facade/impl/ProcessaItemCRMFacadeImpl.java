/*
 * Sends ERP items to the CRM as products or services. buscaItensSincronizar replaces the base
 * query with two: one for Acabado and one for Servico records changed since the given version. The
 * base listaEntidades then converts each result with converteCRM. Conversion copies code,
 * description and classification references, and sets the CRM type from the item's runtime class.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.ItemCRM;
import com.ats.crm.sync.pojo.enumeration.TipoProdutoCRM;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessaItemCRMFacadeImpl<Entity extends ItemCRM, Pojo extends Item>
    extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

  @Override
  public Entity converteCRM(Pojo pojo) {
    Entity entity = (Entity) new ItemCRM();
    entity.setIdERP(pojo.getId());
    entity.setVersionERP(pojo.getVersion());
    entity.setCodigo(pojo.getCodigo());
    entity.setDescricao(pojo.getDescricao());
    // Related records are reduced with PersistentUtil.nullOrId, so a missing family, group or
    // subgroup is sent as null.
    entity.setFamilia(PersistentUtil.nullOrId(pojo.getFamilia()));
    entity.setGrupo(PersistentUtil.nullOrId(pojo.getGrupo()));
    entity.setSubgrupo(PersistentUtil.nullOrId(pojo.getSubGrupo()));

    // Products also carry manufacturer and brand; services carry neither. Any other Item subtype
    // throws SyncCRMException, and because the base loop has no catch, this aborts the whole
    // listing.
    if (pojo instanceof Produto) {
      Produto produto = (Produto) pojo;
      entity.setTipo(TipoProdutoCRM.PRODUTO);
      entity.setFabricante(PersistentUtil.nullOrId(produto.getFabricante()));
      entity.setMarca(PersistentUtil.nullOrId(produto.getMarca()));
    } else if (pojo instanceof Servico) {
      entity.setTipo(TipoProdutoCRM.SERVICO);
    } else {
      throw new SyncCRMException("Não foi possível identificar o tipo da entidade ao gerar envio de Produto/Serviço.");
    }

    return entity;
  }

  @Override
  public Entity converteDeletadoCRM(Long id) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
    List<PersistentImpl> psts = new ArrayList<>();

    // Acabado results come first, then Servico, and the combined list keeps that order.
    psts.addAll(getBo().genericBuscaItensSincronizar(ultimoVersion, Acabado.class));
    psts.addAll(getBo().genericBuscaItensSincronizar(ultimoVersion, Servico.class));

    List<Pojo> list = new ArrayList<>();
    for (PersistentImpl per : psts) {
      // Each record is cast through Item to the generic type.
      list.add((Pojo) (Item) per);
    }
    return list;
  }
}
