/*
 * Hibernate data access for the activations of telephony services. The filter of the contract
 * screens is matched against the activation's order (branches, order code), its telephony line
 * (contract number; the line's own number is the provisional one, its ported number or the
 * activation's number the definitive one), the serials of any item of the order (ICCID of the chip,
 * IMEI of the device) and the status of its GED spreadsheet line. The GED line of an activation is
 * not cascaded, so it is saved (a new one) or updated (one read in an earlier request, edited on the
 * contract changes page) before the activation that points at it.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.dao.telefonia.AtivacoesServicosDAO;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

public class AtivacoesServicosDAOImpl<Pojo extends AtivacoesServicos> extends HibernateGenericDAO<Pojo, Long> implements AtivacoesServicosDAO<Pojo> {

	private static final long serialVersionUID = 3370718216454981172L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaAtivacoesServicos(ContratosFilter filtro) {
		Criteria criteria = criaCriterio("atv").createAlias("atv.pedido", "ped", CriteriaSpecification.LEFT_JOIN)
				.createAlias("atv.pedidoItemTelefonia", "pit", CriteriaSpecification.LEFT_JOIN)
				.createAlias("atv.statusContrato", "ged", CriteriaSpecification.LEFT_JOIN);
		AtsCriterionFactory criterios = new AtsCriterionFactory();
		if (filtro != null) {
			if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
				criterios.dentre("ped.filial", Arrays.asList(filtro.getFiliais()));
			}
			criterios.igualOpcional("ped.codigoPedido", filtro.getCodigoPedido())
					.igualOpcional("pit.contrato", vazioComoNulo(filtro.getContrato()))
					.igualOpcional("pit.numeroTelefone", vazioComoNulo(filtro.getNumeroTelefoneProvisorio()))
					.igualOpcional("ged.statusContrato", filtro.getStatusContrato());
			if (!NullUtil.isEmpty(filtro.getNumeroTelefone())) {
				criterios.disjuncao().igual("atv.numeroTelefone", filtro.getNumeroTelefone().trim())
						.igual("pit.numeroTelefonePortado", filtro.getNumeroTelefone().trim());
			}
			preencheSerial(criteria, filtro.getIccid());
			preencheSerial(criteria, filtro.getImei());
		}
		criterios.preenche(criteria);
		// Only the ids are selected through the joins: fetching the joined order and line with them
		// makes a statement too large for the database to plan in reasonable time.
		List<Long> ids = criteria.setProjection(Projections.id()).addOrder(Order.asc("atv.dataVendaOperadora")).addOrder(Order.asc("atv.id")).list();
		if (ids.isEmpty()) {
			return new ArrayList<Pojo>();
		}
		return getSessao().createQuery("from AtivacoesServicos atv where atv.id in (:ids) order by atv.dataVendaOperadora, atv.id")
				.setParameterList("ids", ids).list();
	}

	/**
	 * Restringe às ativações cujo pedido tem algum item com o serial informado.
	 */
	private void preencheSerial(Criteria criteria, String serial) {
		if (NullUtil.isEmpty(serial)) {
			return;
		}
		DetachedCriteria seriais = DetachedCriteria.forClass(SerialPedido.class, "sp").createAlias("sp.pedidoItem", "spi")
				.add(Restrictions.eq("sp.serial", serial.trim())).setProjection(Projections.property("spi.pedido.id"));
		criteria.add(Property.forName("ped.id").in(seriais));
	}

	private String vazioComoNulo(String texto) {
		return NullUtil.isEmpty(texto) ? null : texto.trim();
	}

	@Override
	public Long inclui(Pojo pojo) {
		gravaStatusNovo(pojo);
		return super.inclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		gravaStatusNovo(pojo);
		super.altera(pojo);
	}

	private void gravaStatusNovo(Pojo pojo) {
		if (pojo != null && pojo.getStatusContrato() != null) {
			getSessao().saveOrUpdate(pojo.getStatusContrato());
		}
	}

}
