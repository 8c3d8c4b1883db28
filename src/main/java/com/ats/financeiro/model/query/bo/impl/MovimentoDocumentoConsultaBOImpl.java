/*
 * Consultation of the movements of receivables or payables (the DAO's document class decides
 * which). Each row holds: 0 document code, 1 movement date, 2 kind of movement, 3 person,
 * 4 document type, 5 value moved, 6 interest, 7 fine, 8 discount, 9 other additions, 10 number of
 * the liquidation, 11 whether the liquidation was reversed, 12 id of the movement.
 */
package com.ats.financeiro.model.query.bo.impl;

import com.ats.financeiro.model.dao.DocumentoConsultaDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

public class MovimentoDocumentoConsultaBOImpl<Filtro extends MovimentoDocumentoFilter> extends AbstractConsultaDocumentoBO<Filtro> {

	private static final long serialVersionUID = -6254839187640231874L;

	private DocumentoConsultaDAO<Documento> dao;

	@Override
	protected List<Object[]> linhas(Filtro filtro) {
		List<Object[]> linhas = new ArrayList<Object[]>();
		for (MovimentoDocumento mov : NullUtil.listNotNull(getDao().consultaMovimentos(filtro))) {
			Documento doc = mov.getDocumento();
			linhas.add(new Object[] { doc.getCodigoDocumento(), mov.getDataMovimentacao(), EnumUtil.descreve(mov.getTipoMovimento()),
					doc.getPessoa() == null ? null : doc.getPessoa().getNome(),
					doc.getTipoDocumento() == null ? null : doc.getTipoDocumento().getTipoDocto(),
					NullUtil.doubleNotNull(mov.getValorMovimento()), NullUtil.doubleNotNull(mov.getValorJuros()),
					NullUtil.doubleNotNull(mov.getValorMulta()), NullUtil.doubleNotNull(mov.getValorDesconto()),
					NullUtil.doubleNotNull(mov.getValorOutrosAcrescimos()),
					mov.getLiquidacaoDocumento() == null ? null : mov.getLiquidacaoDocumento().getNumeroLiquidacao(),
					NullUtil.booleanNotNull(mov.getLiquidacaoEstornada()), mov.getId() });
		}
		return linhas;
	}

	public DocumentoConsultaDAO<Documento> getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO de consulta de documentos não informado.");
		}
		return dao;
	}

	public void setDao(DocumentoConsultaDAO<Documento> dao) {
		this.dao = dao;
	}
}
