/*
 * Receives opportunities from the CRM and saves them in the ERP; sending and deletion are refused.
 * gravaEntidade loads the opportunity by idERP or starts a new one, copies the header fields and
 * sets the person when one is given. It then merges the listed item ids into the item lines and
 * inserts or updates through oportunidadeBO. oportunidadeBO, pessoaBO and itemBO must be injected
 * first, or their getters throw ConfigurationException.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.crm.model.bo.OportunidadeBO;
import com.ats.crm.model.pojo.ItemOportunidade;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.OportunidadeCRM;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessaOportunidadeCRMFacadeImpl<Entity extends OportunidadeCRM, Pojo extends Oportunidade>
    extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

  private OportunidadeBO<Pojo> oportunidadeBO;

  private PessoaBO<Pessoa> pessoaBO;

  private ItemBO<Item> itemBO;

  @SuppressWarnings("unchecked")
  @Override
  public Pojo gravaEntidade(Entity entity) {
    // An idERP that matches nothing produces a new Oportunidade, which is later inserted.
    Pojo pojo = null;
    if (entity.getIdERP() != null) {
      pojo = getOportunidadeBO().buscaPeloId(entity.getIdERP());
    }
    pojo = (Pojo) NullUtil.coalesce(pojo, new Oportunidade());

    pojo.setNome(entity.getNome());
    pojo.setValor(entity.getValor());
    pojo.setPrevisaoEntrega(entity.getPrevisaoEntrega());
    // Guarantees a list that the loop below can search and append to.
    pojo.setItens(NullUtil.coalesce(pojo.getItens(), new ArrayList<>()));

    // Without a person id the existing person is kept; a new opportunity gets no person here.
    if (entity.getPessoa() != null) {
      pojo.setPessoa(getPessoaBO().buscaPeloId(entity.getPessoa()));
    }

    // Items are cached by id so that an id repeated in the request is looked up only once. An
    // unknown id throws ValidationException before inclui or altera is reached.
    Map<Long, Item> cache = new HashMap<>();
    for (Long idItem : NullUtil.listNotNull(entity.getItens())) {
      if (!cache.containsKey(idItem)) {
        cache.put(idItem, getItemBO().buscaPeloId(idItem));
        if (cache.get(idItem) == null) {
          throw new ValidationException("Nenhum item foi encontrado com o Id informado pelo Web service");
        }
      }

      Item item = cache.get(idItem);
      RelacionamentoGrade grade = null;
      // Only a Produto gets a grade, namely its first RelacionamentoGrade. Other items, and
      // products without grades, use null.
      if (item instanceof Produto) {
        grade = CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade());
      }

      ItemOportunidade itemOportunidade = null;
      // An existing line matches when it has the same item and, if a grade was chosen, the same
      // grade. For example, product 7 with first grade G reuses line (7, G) but not (7, H). With a
      // null grade, any line for that item matches, and its grade is then overwritten with null.
      for (ItemOportunidade itemOp : pojo.getItens()) {
        if (item.equals(itemOp.getItem()) && (grade == null || grade.equals(itemOp.getGrade()))) {
          itemOportunidade = itemOp;
          break;
        }
      }

      boolean novaLinha = itemOportunidade == null;
      itemOportunidade = NullUtil.coalesce(itemOportunidade, new ItemOportunidade());
      itemOportunidade.setItem(item);
      itemOportunidade.setGrade(grade);
      itemOportunidade.setOportunidade(pojo);

      // Only newly created lines are appended, since matched lines are already in the
      // list. Lines whose item is absent from the request are left as they are and never removed.
      if (novaLinha) {
        pojo.getItens().add(itemOportunidade);
      }
    }

    // inclui for a new opportunity, altera for one loaded by id.
    if (pojo.getId() == null) {
      getOportunidadeBO().inclui(pojo);
    } else {
      getOportunidadeBO().altera(pojo);
    }
    return pojo;
  }

  @Override
  public List<Entity> listaEntidades(Date ultimoVersion) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para enviar dados do WS.");
  }

  @Override
  public Entity converteCRM(Pojo pojo) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para enviar dados do WS.");
  }

  @Override
  public Entity converteDeletadoCRM(Long id) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
  }

  public OportunidadeBO<Pojo> getOportunidadeBO() {
    if (oportunidadeBO == null) {
      throw new ConfigurationException("OportunidadeBO não foi configurado.");
    }
    return oportunidadeBO;
  }

  public void setOportunidadeBO(OportunidadeBO<Pojo> oportunidadeBO) {
    this.oportunidadeBO = oportunidadeBO;
  }

  public PessoaBO<Pessoa> getPessoaBO() {
    if (pessoaBO == null) {
      throw new ConfigurationException("PessoaBO não foi configurado.");
    }
    return pessoaBO;
  }

  public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
    this.pessoaBO = pessoaBO;
  }

  public ItemBO<Item> getItemBO() {
    if (itemBO == null) {
      throw new ConfigurationException("ItemBO não foi configurado.");
    }
    return itemBO;
  }

  public void setItemBO(ItemBO<Item> itemBO) {
    this.itemBO = itemBO;
  }
}
