/*
 * Extends ImpostoItemDAO for ImpostoProduto. It adds a usage check, an IcmsGeral lookup by id, a
 * map of ImpostoProduto keyed by Long and maxVersion. It also adds the ECF sync trio of batch
 * read, pending count and marking by a collection of ids.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ImpostoProdutoDAO<Pojo extends ImpostoProduto> extends ImpostoItemDAO<Pojo> {

    Boolean verificaImpostoProdutoJaUtilizado(ImpostoProduto impostoProduto);

    IcmsGeral buscaIcmsGeralPeloId(Long id);

    Map<Long, ImpostoProduto> mapaPerfilImpostoProduto();

    List<Pojo> retornaImpostosParaSincronizacaoECF(Date dataBase, Long ultimo);

    List<Pojo> buscaImpostosPeloIds(Long[] ids);

    void marcaComoSincronizadoECF(Collection<Long> ids);

    Integer quantidadeASincronizarECF(Date dataBase, Long ultimo);

    public abstract Date maxVersion();

}
