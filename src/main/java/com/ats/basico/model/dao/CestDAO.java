/*
 * Persistence contract for Cest records, typed by a Cest subtype with Long keys. It adds
 * uniqueness and usage checks to the generic DAO, a lookup by code, and ECF synchronization calls
 * that fetch pending records and mark them synchronized by id.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CestDAO<Pojo extends Cest> extends DAO<Pojo, Long> {

    /**
     * Verifica se já existe outro Cest com o mesmo código.
     *
     * @param cest
     * @return
     */
    public boolean existeCodigoCestRepetido(Pojo cest);

    /**
     * Método usado para verificar se CEST foi usado em algum produto.
     *
     * @param cest
     * @return
     */
    public boolean cestJaUtilizado(Pojo cest);

    Pojo buscaPeloCodigo(String codigo);

    /**
     * Takes both a date and a last id, so callers can page through pending records after the last
     * id already handled.
     */
    public List<Pojo> getCESTParaSincronizacaoECF(Date dataSincronizacao, Long ultimoId);

    public List<Pojo> buscaCESTPeloIds(Long[] ids);

    /**
     * Receives only ids, so a caller must collect them from records fetched earlier.
     */
    public void marcaComoSincronizadoECF(Collection<Long> ids);

    public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado);
}
