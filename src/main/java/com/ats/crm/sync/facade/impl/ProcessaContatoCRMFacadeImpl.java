/*
 * Synchronizes contact records between the ERP and the CRM in both directions. For sending,
 * listaEntidades asks the shared history BO for contacts changed since a version, each paired with
 * its owner's id, and the two-argument converteCRM turns each pair into a CRM entity with the name
 * split into first and last parts. For receiving, gravaEntidade validates the owning client, loads
 * or creates the Contato, rebuilds the full name from the two parts and saves it. clienteBO and
 * contatoBO must be injected before gravaEntidade runs, or their getters throw
 * ConfigurationException.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.auxiliar.ContatoPessoaAux;
import com.ats.crm.sync.pojo.entity.ContatoCRM;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessaContatoCRMFacadeImpl<Entity extends ContatoCRM, Pojo extends Contato>
    extends ProcessaEntityCRMFacadeImpl<Entity, Pojo> {

  private ClienteBO<Cliente> clienteBO;

  private BO<Pojo> contatoBO;

  @SuppressWarnings("unchecked")
  @Override
  public List<Entity> listaEntidades(Date ultimoVersion) {
    // Replaces the base flow because the one-argument converteCRM has no owner id; the BO query
    // returns each contact together with its person id.
    List<ContatoPessoaAux> list = getBo().buscaContatoSincronizar(ultimoVersion, (Class<Contato>) getClassPojo());

    List<Entity> entities = new ArrayList<>();
    for (ContatoPessoaAux aux : list) {
      entities.add(converteCRM(aux.getContato(), aux.getIdPessoa()));
    }

    return entities;
  }

  @Override
  public Entity converteDeletadoCRM(Long id) {
    throw new SyncCRMException("A entidade \"" + getClass().getName() + "\"não esta preparada para ser deletada no ERP.");
  }

  public Entity converteCRM(Contato pojo, Long idPessoa) {
    Entity entity = (Entity) new ContatoCRM();
    entity.setIdERP(pojo.getId());
    entity.setVersionERP(pojo.getVersion());
    // Phones are sent as digits only, with any formatting from TelefoneUtil.toString stripped.
    entity.setTelefone(toFone(pojo.getTelefone()));
    entity.setCelular(toFone(pojo.getCelular()));
    entity.setFax(toFone(pojo.getFax()));
    entity.setCargo(pojo.getCargo());
    entity.setEmail(pojo.getEmail());
    entity.setPessoa(idPessoa);

    // The last space-separated word becomes ultimoNome, and the remaining words, rejoined with
    // single spaces, become primeiroNome. For example, "Ana Maria Souza" gives primeiro "Ana
    // Maria" and último "Souza". A one-word name sets only the last name, leaving an empty list to
    // join.
    List<String> nome = CollectionUtil.listOf(NullUtil.stringNotNull(pojo.getNome()).split(" "));
    if (!NullUtil.isEmpty(nome)) {
      entity.setUltimoNome(CollectionUtil.ultimo(nome));
      nome.remove(nome.size() - 1);
      entity.setPrimeiroNome(StringUtil.join(nome, " "));
    }

    return entity;
  }

  private String toFone(Telefone telefone) {
    return StringUtil.somenteDigitos(TelefoneUtil.toString(telefone));
  }

  @SuppressWarnings("unchecked")
  @Override
  public Pojo gravaEntidade(Entity entity) {
    Cliente cliente = null;
    // The checks run in order: missing person id, unknown client, then a client whose tipoPessoa
    // is not Juridica. Each one fails with ValidationException before any contact is loaded or
    // saved.
    if (entity.getPessoa() == null) {
      throw new ValidationException("Não foi informado uma pessoa para este contato.");
    }

    cliente = getClienteBO().buscaPeloId(entity.getPessoa());
    if (cliente == null) {
      throw new ValidationException("Nenhum cliente encontrado com o ID: " + entity.getPessoa());
    }
    if (!(cliente.getTipoPessoa() instanceof Juridica)) {
      throw new ValidationException("Contatos não são aceitos para pessoas físicas.");
    }

    Pojo pojo = null;
    // An idERP that matches no record falls through to a new Contato, which is then inserted
    // rather than updated. A record that is found goes through desanexa before its fields are
    // overwritten.
    if (entity.getIdERP() != null) {
      pojo = getContatoBO().buscaPeloId(entity.getIdERP());
      if (pojo != null) {
        getContatoBO().desanexa(pojo);
      }
    }
    pojo = (Pojo) NullUtil.coalesce(pojo, new Contato());

    // Reverses the split done in converteCRM: "Ana Maria" plus "Souza" gives "Ana Maria Souza".
    // The separating space is added only when both the first and last names are non-empty.
    String nome = NullUtil.stringNotNull(entity.getPrimeiroNome());
    nome += NullUtil.isEmpty(nome) || NullUtil.isEmpty(entity.getUltimoNome()) ? "" : " ";
    nome += NullUtil.stringNotNull(entity.getUltimoNome());
    pojo.setNome(nome);

    pojo.setTelefone(TelefoneUtil.fromString(entity.getTelefone()));
    pojo.setCelular(TelefoneUtil.fromString(entity.getCelular()));
    pojo.setFax(TelefoneUtil.fromString(entity.getFax()));
    pojo.setCargo(entity.getCargo());
    pojo.setEmail(entity.getEmail());
    // Keeps an existing tipo; new contacts default to OUTROS.
    pojo.setTipo(NullUtil.coalesce(pojo.getTipo(), TipoContato.OUTROS));
    pojo.setPessoa(cliente);

    // A null id marks a new record, including one created because idERP was missing or unmatched.
    if (pojo.getId() == null) {
      getContatoBO().inclui(pojo);
    } else {
      getContatoBO().altera(pojo);
    }

    return pojo;
  }

  @Override
  public Entity converteCRM(Pojo pojo) {
    throw new UnsupportedOperationException("Método com implementação específica");
  }

  public ClienteBO<Cliente> getClienteBO() {
    if (clienteBO == null) {
      throw new ConfigurationException("ClienteBO não foi configurado.");
    }
    return clienteBO;
  }

  public void setClienteBO(ClienteBO<Cliente> clienteBO) {
    this.clienteBO = clienteBO;
  }

  public BO<Pojo> getContatoBO() {
    if (contatoBO == null) {
      throw new ConfigurationException("ContatoBO não foi configurado.");
    }
    return contatoBO;
  }

  public void setContatoBO(BO<Pojo> contatoBO) {
    this.contatoBO = contatoBO;
  }
}
