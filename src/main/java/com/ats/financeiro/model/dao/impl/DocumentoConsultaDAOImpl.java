/*
 * Queries of the consultation screens of receivables and payables, over the document class the
 * DAO is configured with (DocumentoReceber or DocumentoPagar): documents by branch, issue and due
 * periods, document type, bank, portfolio, currency, person, the person's active flag and
 * situation; movements by branch, movement period, person, document type, document and kind.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.DocumentoConsultaDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Subqueries;

public class DocumentoConsultaDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoConsultaDAO<Pojo> {

	private static final long serialVersionUID = -4723398105829561962L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> consultaDocumentos(DocumentoFilter filtro) {
		AtsCriterionFactory criterios = new AtsCriterionFactory()
				.dentre("doc.filial", filtro.getFiliais())
				.periodoOpcional("doc.dataEmissao", filtro.getEmissao())
				.periodoOpcional("doc.dataVencimento", filtro.getVencimento())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.igualOpcional("doc.banco", filtro.getBanco())
				.igualOpcional("doc.carteira", filtro.getCarteira())
				.igualOpcional("doc.moeda", filtro.getMoeda())
				.igualOpcional("doc.pessoa", filtro.getPessoa())
				.igualOpcional("pes.ativo", filtro.getAmbasAtivoInativo())
				.dentre("doc.situacaoDocumento", filtro.getSituacoes());
		return criaCriterio("doc").createAlias("doc.pessoa", "pes")
				.add(criterios.criterio())
				.addOrder(Order.asc("doc.dataVencimento"))
				.addOrder(Order.asc("doc.codigoDocumento"))
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoDocumento> consultaMovimentos(MovimentoDocumentoFilter filtro) {
		// The branches by their ids: those of the page (and the session's) are not of this request's session.
		List<Long> filiais = new ArrayList<Long>();
		for (Filial filial : NullUtil.listNotNull(filtro.getFiliais())) {
			filiais.add(filial == null ? null : filial.getId());
		}
		AtsCriterionFactory criterios = new AtsCriterionFactory()
				.dentre("doc.filial.id", filiais)
				.periodoOpcional("mov.dataMovimentacao", filtro.getMovimentacao())
				.igualOpcional("doc.pessoa", filtro.getPessoa())
				.igualOpcional("doc.tipoDocumento", filtro.getTipoDocumento())
				.igualOpcional("mov.documento", filtro.getDocumento())
				.igualOpcional("mov.tipoMovimento", filtro.getTipoMovimento());
		// Only movements of documents of the configured class.
		DetachedCriteria daClasse = DetachedCriteria.forClass(getPersistentClass(), "cls").setProjection(Projections.id())
				.add(Property.forName("cls.id").eqProperty("doc.id"));
		return getSessao().createCriteria(MovimentoDocumento.class, "mov").createAlias("mov.documento", "doc")
				.add(criterios.criterio())
				.add(Subqueries.exists(daClasse))
				.addOrder(Order.asc("mov.dataMovimentacao"))
				.addOrder(Order.asc("mov.id"))
				.list();
	}
}
