/*
 * Data access for DCTF PIS/COFINS revenue codes: a uniqueness check on codigoReceita and lists of
 * the PIS and COFINS entries.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.DCTFPisCofinsDAO;
import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.basico.model.pojo.enumeration.PisCofins;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.Criteria;

public class DCTFPisCofinsDAOImpl<Pojo extends DCTFPisCofins>
        extends HibernateGenericDAO<Pojo, Long>
        implements DCTFPisCofinsDAO<Pojo> {

    private static final long serialVersionUID = 7267121490481377589L;

    /**
     * Excludes the pojo's own id, so an edited record does not collide with itself.
     */
    @Override
    public Boolean isCodigoReceitaRepetida(Pojo pojo) {
        return this.verificaExistencia(new AtsCriterionFactory()
                .igual("codigoReceita", pojo.getCodigoReceita())
                .diferenteOpcional("id", pojo.getId())
                .criterios());
    }

    /**
     * Returns only entries whose pisCofins is PIS; listaDCTFCofins below does the same for COFINS.
     */
    @Override
    public List<Pojo> listaDCTFPis() {
        Criteria criterio = this.criaCriterio()
                .add(new AtsCriterionFactory()
                    .igual("pisCofins", PisCofins.PIS)
            .criterio());
        return criterio.list();
    }

    @Override
    public List<Pojo> listaDCTFCofins() {
        Criteria criterio = this.criaCriterio()
                .add(new AtsCriterionFactory()
                    .igual("pisCofins", PisCofins.COFINS)
            .criterio());
        return criterio.list();
    }
}
