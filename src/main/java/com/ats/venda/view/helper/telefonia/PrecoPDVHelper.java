/*
 * Declares telephony price lookups. They cover the promotional price for an item, plan, sale-type
 * code, table type and service; a web-service price-table query; and a string-filtered query that
 * returns a map. Callers pass their own slf4j Logger to two of the methods, so those log lines go
 * to the caller's log.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;

public interface PrecoPDVHelper {
	 
    double retornaPrecoPromocao(Item item, Date data, PlanoTelefonia planoTelefonia, String codigoTipoVendaTelefonia, TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia, Servico servico);

    /**
     * Every filter, including the date and the min/max price bounds, arrives as a string.
     * Implementations therefore parse them, and a malformed value surfaces as the declared
     * ParseException.
     */
    Map<String, Object> getPrecoItemTelefonia(
    		String token,//token
			String data,//data
			String precoBasicoMin,
			String precoBasicoMax,
			String precoAliquotaMin,//preçoAliquotaMin
			String precoAliquotaMax,
			String precoTotalMin,//preçoTotalMin
			String precoTotalMax,//preçoTotalMax
			String municipio,//municipio
			String uf,//uf
			String estado,//Estado
			String tipoVenda,//Venda
			String planoTelefonia,//PlanoTelefonia
			RegionalTelefonia regionalTelefonia,
			Logger logger) throws ParseException;


    public TipoVendaTelefonia carregatipoVendaTelefonia(String tipoVenda);
    
    public TabelaPrecoItemTelefonia buscaPrecoWebService(Date data, PlanoTelefonia plano, Item item, String codigoTipoVendaTelefnia, TipoPreco tipoPreco,
			TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia, RegionalTelefonia regional);

	/**
	 * Returns a boxed Double, so unlike retornaPrecoPromocao it can report the absence of a
	 * promotion with null.
	 */
	Double verificaExistePromocao(String codigoTipoVendaTelefonia, Item item, Date dataPedido, PlanoTelefonia plano,
			Servico servico, Logger logger, String retornaUFAtualizada);
	
	
}
