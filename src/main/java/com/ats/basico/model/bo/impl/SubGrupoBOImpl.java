/*
 * Business rules for SubGrupo, with queries delegated to SubGrupoDAO through a cast of the
 * inherited DAO. Lookup values and keys may carry two parts separated by ';': the group code and
 * the subgroup id. valida gathers error messages and hands them to ValidationUtil. It then gives a
 * new record without a code the next value from geradorCodigo, so the generator must be injected
 * through the setter beforehand. exclui refuses subgroups referenced by an item before delegating
 * to the inherited deletion.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.dao.itemestoque.SubGrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.magentosync.model.entity.SubGrupoMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe com a implementação das regras de negócios da classe {@link SubGrupo}.
 *
 * @param <Pojo> {@link SubGrupo}
 */
public class SubGrupoBOImpl<Pojo extends SubGrupo> extends GenericBO<Pojo, Long> implements SubGrupoBO<Pojo> {

  private static final long serialVersionUID = 2028039865657856781L;

  private static final Logger logger = Logger.getLogger(SubGrupoBOImpl.class);

  /**
   * Gerador de código sequencial utilizado por essa classe.
   */
  private GeradorNumerico geradorCodigo;


  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<Pojo> lookupPorValor(String valor) {
    logger.debug(new StringBuilder("Entrando em lookupPorValor(").append(valor).append(")").toString());
    Collection<Pojo> dados = null;
    try {
      if (valor != null) {
        // Only the text before the first ';' is used as the group code, for example "012;45" gives
        // "012". A value without ';' is used whole.
        String[] filtros = valor.split(";", 2);
        String codigoGrupoStr = filtros[0];
        if (!NullUtil.isEmpty(codigoGrupoStr)) {
          dados = getSubGrupoDAO().listaPorCodigoGrupo(codigoGrupoStr);
          // With more than one result, a blank subgroup of the same group is placed first, giving
          // the list an empty choice. A single result is returned unchanged, and a null or empty
          // code returns null.
          if (dados != null && dados.size() > 1) {
            Collection<Pojo> subGruposTemp = new ArrayList<Pojo>();
            subGruposTemp.add(addSubGrupoVazio(dados.iterator().next()));
            subGruposTemp.addAll(dados);
            dados = subGruposTemp;
          }
        }
      }
    } catch (Exception e) {
      // Exceptions are logged with their stack trace and passed on to the caller.
      logger.error(e.getMessage(), e);
      throw new IllegalStateException(e);
    }
    return dados;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Pojo lookupPorChave(String chave) {
    logger.debug(new StringBuilder("Entrando em lookupPorChave(").append(chave).append(")").toString());
    try {
      if (chave == null) {
        return null;
      }
      // For a key such as "012;45", only the part after the first ';' ("45") is looked up. Keys
      // without ';' are passed whole to the inherited lookup.
      if (chave.contains(";")) {
        String[] filtros = chave.split(";", 2);
        String idSubGrupo = filtros[1];
        return super.lookupPorChave(idSubGrupo);
      }
      return super.lookupPorChave(chave);
    } catch (Exception e) {
      logger.error(e.getMessage());
      return null;
    }
  }

  @Override
  public boolean valida(Pojo pojo) {
    ListaMensagens msg = new ListaMensagens();

    if (NullUtil.isEmpty(pojo.getNome())) {
      msg.adicionarErro("O preenchimento do campo descrição é obrigatório.");
    }

    if (pojo.getGrupo() == null) {
      msg.adicionarErro("O preenchimento do campo grupo é obrigatório.");
    }

    // Both day fields must be non-null, since intValue is called on them directly.
    if (pojo.getDiasEstoqueMaximo().intValue() < 0) {
      msg.adicionarErro("O valor informado no campo dias de estoque máximo precisa ser maior ou igual a zero.");
    }

    if (pojo.getDiasEstoqueMinimo().intValue() < 0) {
      msg.adicionarErro("O valor informado no campo dias de estoque mínimo precisa ser maior ou igual a zero.");
    }

    // Collected messages are handed to ValidationUtil before any code is drawn from the sequence.
    ValidationUtil.trataMensagens(msg);

    if (pojo.getId() == null && NullUtil.isEmpty(pojo.getCodigo())) {
      // Only new records (id null) with an empty code get one: the generator's next value,
      // formatted by NumberUtil.strZero with width 5. If no generator was set, getGeradorCodigo
      // throws ConfigurationException.
      pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 5));
    }

    return super.valida(pojo);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void inicializaParaExibicao(Pojo pojo) {
    if (pojo == null) {
      return;
    }

    if (pojo.getGrupo() != null) {
      // The returned name is discarded; the call only touches the associated group before display.
      pojo.getGrupo().getNome();
    }

    // New records without an ativo value default to active, while existing records keep their
    // stored flag.
    if (pojo.getId() == null && pojo.getAtivo() == null) {
      pojo.setAtivo(true);
    }
  }

  @Override
  public Collection<Pojo> listaSubgrupoProduto() {
    return getSubGrupoDAO().listaSubgrupoProduto();
  }

  @Override
  public Collection<Pojo> listaSubgrupoMaterial() {
    return getSubGrupoDAO().listaSubgrupoMaterial();
  }

  /**
   * Método responsável por recuperar o DAO como instância de {@link SubGrupoDAO} para a classe {@link SubGrupo}.
   * @return Retorna uma instância de {@link SubGrupoDAO}
   */
  @SuppressWarnings("unchecked")
  private SubGrupoDAO<Pojo> getSubGrupoDAO() {
    return (SubGrupoDAO<Pojo>) getDao();
  }


  /**
   * Método responsável por retornar o gerador de código sequencial.
   * @return Retorna o gerador de código sequencial.
   */
  public GeradorNumerico getGeradorCodigo() {
    if (geradorCodigo == null) {
      throw new ConfigurationException("Gerador de código não informado.");
    }
    return geradorCodigo;
  }

  /**
   * Método responsável por definir o gerador de código sequencial.
   * @param geradorCodigo Gerador de código sequencial a ser definido.
   */
  public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
    this.geradorCodigo = geradorCodigo;
  }

  @Override
  public boolean exclui(Pojo pojo) {
    // A subgroup in use by an item gets an error message passed to ValidationUtil before the
    // inherited deletion is reached.
    if (getSubGrupoDAO().verificaUtilizacaoNoItem(pojo)) {
      ListaMensagens msg = new ListaMensagens();
      msg.adicionarErro("Este subgrupo não pode ser excluído, pois esta sendo utilizado no cadastro de algum item.");
      ValidationUtil.trataMensagens(msg);
    }
    return super.exclui(pojo);
  }

  private Pojo addSubGrupoVazio(Pojo pojo) {
    // The placeholder is a plain SubGrupo cast unchecked to Pojo. It has no id, an empty code and
    // name, and the group of the first real result.
    Pojo temp = (Pojo) new SubGrupo();
    temp.setGrupo(pojo.getGrupo());
    temp.setCodigo("");
    temp.setNome("");
    return temp;
  }

  @Override
  public List<Pojo> listaSubGrupoPorGrupos(List<Grupo> grupos) {
    Collection<String> codigos = new ArrayList<String>();
    // A null list is treated as empty and null groups are skipped. A group without a code still
    // adds a null entry.
    for (Grupo g : NullUtil.listNotNull(grupos)) {
      if (g != null) {
        codigos.add(g.getCodigo());
      }
    }
    return listaSubGrupoPorGrupos(codigos);
  }

  @Override
  public List<Pojo> listaSubGrupoPorGrupos(Collection<String> codigos) {
    // Codes are deduplicated through a HashSet before the query. A null or empty input returns
    // null, not an empty collection.
    return ( NullUtil.isEmpty(codigos) ? null : new ArrayList<Pojo>(getSubGrupoDAO().listaSubGrupoPorGrupos(new HashSet<>(codigos))) );
  }

  @Override
  public Collection<SubGrupoMagentoSync> listaSubGruposSincronizacaoMagento(Date lastVersion) {
    return getSubGrupoDAO().listaSubGruposSincronizacaoMagento(lastVersion);
  }

}
