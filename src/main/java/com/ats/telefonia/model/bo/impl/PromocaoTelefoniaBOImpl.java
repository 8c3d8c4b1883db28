/*
 * Business object of the telephony promotions. A promotion used by a sale is not deleted; the
 * check goes through the promotion usage service, when one is set.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefonia.model.dao.PromocaoTelefoniaDAO;
import com.ats.telefonia.service.validation.PromocaoUtilizacaoService;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PromocaoTelefoniaBOImpl<Pojo extends PromocaoTelefonia> extends GenericBO<Pojo, Long> implements PromocaoTelefoniaBO<Pojo> {

	private static final long serialVersionUID = 1L;

	private PromocaoUtilizacaoService promocaoUtilizacaoService;

	@Override
	public List<Pojo> buscaTodos() {
		return getDao().listaTodos();
	}

	@Override
	public double buscaPrecoTelefoniaPromocao(Date dataVenda, Long idPlano, Long idItem, Long idPacoteDados, Long idTipoTabela, Long idPromocao) {
		BigDecimal preco = getPromocaoTelefoniaDAO().buscaPrecoTelefoniaPromocao(dataVenda, idPlano, idItem, idPacoteDados, idTipoTabela, idPromocao);
		return NullUtil.bigDecimalNotNull(preco).doubleValue();
	}

	@Override
	public List<Pojo> listaPromocaoItem(Item item, Date data, TipoTabelaPrecoTelefonia tipoTabela, List<Filial> filiais) {
		return getPromocaoTelefoniaDAO().listaPromocaoItem(item, data, tipoTabela, filiais);
	}

	/**
	 * A promoção é alterada em outra requisição que a que a carregou: seus preços e filiais vêm com ela.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getItensPromocaoTelefonia());
		PersistentUtil.inicializa(pojo.getFiliaisParticipantes());
	}

	/**
	 * Os preços da promoção apontam para ela, para serem gravados junto.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo) {
		for (ItensPromocaoTelefonia item : NullUtil.listNotNull(pojo.getItensPromocaoTelefonia())) {
			item.setPromocaoTelefonia(pojo);
		}
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		if (promocaoUtilizacaoService != null && promocaoUtilizacaoService.possuiPromocao(pojo.getId())) {
			throw new ValidationException("A promoção já foi utilizada em vendas e não pode ser excluída.");
		}
	}

	protected PromocaoTelefoniaDAO<Pojo> getPromocaoTelefoniaDAO() {
		return (PromocaoTelefoniaDAO<Pojo>) getDao();
	}

	public PromocaoUtilizacaoService getPromocaoUtilizacaoService() {
		return promocaoUtilizacaoService;
	}

	public void setPromocaoUtilizacaoService(PromocaoUtilizacaoService promocaoUtilizacaoService) {
		this.promocaoUtilizacaoService = promocaoUtilizacaoService;
	}
}
