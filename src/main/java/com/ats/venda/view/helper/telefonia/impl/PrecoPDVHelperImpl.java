/*
 * Works out the selling price of an item for a telephony point-of-sale order and returns it
 * together with the item's standard price tables. getPrecoItemTelefonia resolves string keys
 * through the lookups and picks the plan. It then tries price sources in a fixed order: a
 * promotion, the stored telephony price table, the operator price service when the item's group
 * asks for operator prices, a fixed 0.01 for services with an official code, and last the ordinary
 * item price. Device groups get the operation's surcharge added by trataAcrescimosAparelho.
 * Results are maps keyed "preco", "tabelas" and "precos". The preco field is reset at the start of
 * each call and may be set during plan processing; its value then decides whether the lookups run
 * at all.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.telefonia.facade.SincronizacaoTelefoniaFacade;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefonia.model.bo.TabelaPrecoItemTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.helper.telefonia.PrecoPDVHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

public class PrecoPDVHelperImpl implements PrecoPDVHelper {

	/**
	 * Collaborators are set through setters; most getters below raise ConfigurationException when
	 * their field was never set, so a missing wiring fails at first use rather than with a
	 * NullPointerException.
	 */
	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<Servico> servicoLookup;
	private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;
	private SimpleLookupFacade<Unidade> unidadeLookup;
	private SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup;
	private SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup;
	private SimpleLookupFacade<TipoPreco> tipoPrecoLookup;
	private SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup;
	private SimpleLookupFacade<Produto> produtoLookup;
	private SimpleLookupFacade<TabelaPreco> tabelaPrecoLookup;
	private SimpleLookupFacade<Vendedor> vendedorLookup;
	private SimpleLookupFacade<Pessoa> pessoaLookup;
	private ItemCadastroFacade<Item> itemFacade;
	private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private OperadoraServiceFacade operadoraPrecoServiceFacade;
	private PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO;
	private SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> sincronizacaoTelefoniaFacade;
	private TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> tabelaPrecoItemTelefoniaBO;
	private GrupoBO<Grupo> grupoBO;
	/**
	 * Cache of device groups, filled on first use by getGrupoAparelhos and kept for the life of
	 * the instance; only items in these groups receive the operation surcharge.
	 */
	private Collection<Grupo> grupoAparelhos;
	/**
	 * Per-call state for getPrecoItemTelefonia: reset to 0 there, set to 0.01 by
	 * processaPlanoTelefonia for a CHIP item under CLAROSIM, and read right after to decide
	 * whether to skip all price lookups.
	 */
	private Double preco;
	
	
	/**
	 * Parses promocaoTelefonia as a numeric id, loads the promotion and asks the promotion BO for
	 * the price of this item, plan, data package and table type; a non-numeric id throws
	 * NumberFormatException, which verificaExistePromocao catches.
	 */
	@Override
	public double retornaPrecoPromocao(Item it, Date dataVenda, PlanoTelefonia plano, String promocaoTelefonia, TipoTabelaPrecoTelefonia tipoTabelaPreco, Servico pacoteDados){
		Double preco = (double) 0;
		
		PromocaoTelefonia promocao = getPromocaoBO().buscaPeloId(Long.parseLong(promocaoTelefonia));
		// A missing data package is sent as id 0, so the query always receives a package id.
		preco = promocaoBO.buscaPrecoTelefoniaPromocao(dataVenda, plano.getId(), it.getId() , (pacoteDados == null) ? new Long(0L) : pacoteDados.getId(),
				tipoTabelaPreco.getId(), promocao.getId());
				
		return preco;
	}
	
	/**
	 * Each step returns as soon as it finds a price, so a promotion always wins over the stored
	 * table, which in turn wins over the operator service and the ordinary item price. When the
	 * item or the plan cannot be resolved and no promotion applies, the result is an empty map
	 * with no "preco" key.
	 */
	@Override
	public Map<String, Object> getPrecoItemTelefonia(String item, String data, String planoTelefonia, 
			String operacaoTelefonia, String servico, String tipoPreco, String tipoTabelaPrecoTelefonia, 
			String promocao, String tabela, String unidade, 
			String vendedor, String pessoa, String tipoVendaTelefonia, RegionalTelefonia regional, Logger logger) throws ParseException{
		
		Map<String, Object> retorno = new TreeMap<String, Object>();
		// Must run before processaPlanoTelefonia, which may set the field to 0.01; otherwise a
		// value left over from an earlier call would be read by the check below.
		this.setPreco((double) 0);
		
		Double preco = (double) 0;
		TabelaPrecoItemTelefonia precoTab = null;
		
		Item it = this.getItemLookup().lookupPorChave(item);
		PlanoTelefonia plano = this.processaPlanoTelefonia(tipoVendaTelefonia, planoTelefonia, it);
		String formato = "dd/MM/yyyy";
		// The date must be in day/month/year form; text that cannot be parsed raises
		// ParseException to the caller before any price is looked up.
		Date date = new SimpleDateFormat(formato).parse(data);
		Servico sv = this.getServicoLookup().lookupPorChave(servico);
		String codServico = "";

		// codServico stays empty when no service key resolves, and that empty code is what the
		// operator service then receives.
		if(sv != null){
			codServico = sv.getCodigoOficial();
		}
		
		// Only non-zero when the item is a CHIP sold as CLAROSIM with a configured plan; then the
		// else branch returns 0.01 without any surcharge or further lookup.
		if (this.getPreco() == 0) {

			// Returns 0 when no promotion was given or when loading it failed, so a broken
			// promotion falls through to the other sources instead of aborting.
			preco = verificaExistePromocao(promocao, it, date, plano, sv, logger, tipoTabelaPrecoTelefonia);

			if(preco > (double) 0){
				preco = this.trataAcrescimosAparelho(preco, it.getGrupo(), operacaoTelefonia);
				
				return this.preencheRetornoPreco(preco, it);
			}
			
			if(it != null && plano != null){
			
				// Values of null and 0 are both treated as "no stored price", so a table entry of
				// 0 never becomes the final price.
				Double precoLojista = this.buscaPrecoTabelaPrecoTelefonia(date, plano, it, regional, tipoPreco, tipoTabelaPrecoTelefonia);
				
				if(precoLojista != null && precoLojista != (double) 0){
					preco = this.trataAcrescimosAparelho(precoLojista, it.getGrupo(), operacaoTelefonia);
					
					return this.preencheRetornoPreco(preco, it);
				}
				else{
				
					// For groups flagged for operator prices the remote service is the last
					// source; its failure ends in a ValidationException instead of falling back to
					// the ordinary item price.
					if(it.getGrupo().getPrecoOperadora()){
						
						// The regional is checked only on this path, because the operator service
						// needs its text form.
						if (regional == null) {
							throw new ValidationException("A regional da filial não foi preenchida. Para que os preços sejam carregados corretamente"
									+ " deve ser informada a regional referente à filial.");
						}
						
						TipoPreco tp ; 
						TipoTabelaPrecoTelefonia tab;					
	
						// Any failure while resolving the price type or table type becomes one
						// ValidationException with a generic message, wrapping the cause.
						try {
							tp  = this.getTipoPrecoLookup().lookupPorChave(tipoPreco);				
							tab = this.getTipTabPrecoTelLookup().lookupPorChave(tipoTabelaPrecoTelefonia);		
						} catch (Exception e) {
							throw new ValidationException("Problema ao montar os parâmetros do serviço de preço. Entre em contato com o suporte da Exemplo Sistemas.", e);
						}
					
						
						// precoTab must be non-null before the lines after this block read it; the
						// check here raises a ValidationException when the service returned
						// nothing.
						try {
							precoTab = buscaPrecoWebService(date, plano, it, codServico, tp, tab, regional);
							//Apenas para instrução.
							new ValidationDSL().falso("Serviço de preço retornou um valor inválido. Entre em contato com o suporte da Exemplo Sistemas.", precoTab == null).valida();
							
						} 
						catch(ValidationException e){
							// Rethrown unchanged so that the null-result message reaches the
							// caller, instead of being replaced by the generic unavailable-service
							// message below.
							throw e;
						}
						catch (Exception e) {
							// Unexpected service errors are logged with their cause and then
							// surfaced as a ValidationException, so the caller only ever sees
							// validation failures from this step.
							logger.error("Erro ao calcular o preço promocional.", e);
							preco = (double) 0;
							
							throw new ValidationException("Serviço de preço indisponível. Entre em contato com o suporte da Exemplo Sistemas.", e);
						}
						
						// A null price from the service counts as 0, and trataAcrescimosAparelho
						// adds no surcharge below 0.01.
						preco = NullUtil.doubleNotNull(precoTab.getPreco());
						preco = this.trataAcrescimosAparelho(preco, it.getGrupo(), operacaoTelefonia);
						retorno = this.preencheRetornoPreco(preco, it);
						
					}
					else if(it instanceof Servico && it.getCodigoOficial() != null && it.getCodigoOficial().length() > 0){
						// Services with a non-empty official code get a nominal price of 0.01
						// rather than a table price, and no surcharge is applied.
						preco = 0.01;
						retorno = this.preencheRetornoPreco(preco, it);
					}
					else{
						// Ordinary item pricing through the item facade; the surcharge is applied
						// afterwards and written back over the "preco" entry, so "tabelas" and
						// "precos" keep the unadjusted values.
						retorno = this.getPrecoItem(it, tabela, unidade, vendedor, pessoa, data);
						preco = this.trataAcrescimosAparelho((Double) retorno.get("preco"), it.getGrupo(), operacaoTelefonia);
						retorno.put("preco", preco);
					}
				}
			}
		}
		else{
			return this.preencheRetornoPreco(this.getPreco(), it);
		}
		// Reached only on the operator-service, service and ordinary paths, or with the empty map
		// when the item or plan was not found.
		return retorno;
	}
	
	/**
	 * Verifica se a promoção existe e retorna o seu preço.
	 * 
	 * @return Double
	*/
	@Override
	public Double verificaExistePromocao(String promocao, Item it, Date date, PlanoTelefonia plano, Servico sv, Logger logger, String tipoTabelaPrecoTelefonia){
		Double preco = (double) 0;
		// Se for diferente de vazio, já começa busca pela tabela de promoção
		if (NullUtil.stringNotNull(promocao).trim().length() > 0) {

			try {
				TipoTabelaPrecoTelefonia tipoTabelaPreco = this.getTipTabPrecoTelLookup().lookupPorChave(tipoTabelaPrecoTelefonia);
				preco = this.retornaPrecoPromocao(it, date, plano, promocao, tipoTabelaPreco, sv);
			} catch (Exception e) {
				logger.error("Erro ao carregar preço promocional.", e);
				preco = (double) 0;
			}
		}
		
		return preco;
	}
	
	/**
	 * Only the CLAROSIM sale type can replace the requested plan: when the sync parameters hold a
	 * CLAROSIM plan, a CHIP item gets a fixed 0.01 price (no plan), and a device with an official
	 * code uses the configured plan. Every other case looks up planoTelefonia by key.
	 */
	private PlanoTelefonia processaPlanoTelefonia(String tipoVendaTelefonia, String planoTelefonia, Item item){
		
		PlanoTelefonia plano = null;
		// An empty type gives null and thus the plain lookup; a non-empty name not present in
		// TipoVendaTelefonia makes valueOf throw IllegalArgumentException.
		TipoVendaTelefonia tvt =NullUtil.isEmpty(tipoVendaTelefonia)? null: TipoVendaTelefonia.valueOf(tipoVendaTelefonia);
		
		if(TipoVendaTelefonia.CLAROSIM == tvt){

			//Pega o valor do plano sim os parâmetros de sincronização da telefonia.
			SincronizacaoTelefonia sinc = getSincronizacaoTelefoniaFacade().buscaParametroSincronizacao();
			
			if(this.validaParametroTelefoniaClaroSim(sinc) && item != null){

				if(item.getGrupo().getTipoGrupoTelefonia() != null && 
						item.getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)){
					// Sets the instance field instead of returning a price; the plan stays null,
					// and getPrecoItemTelefonia returns this 0.01 directly.
					this.setPreco(0.01);
				}
				//Aparelhos com código oficial usam o plano Claro SIM parametrizado
				else if(item.getGrupo().getTipoGrupoTelefonia() != null
						&& !item.getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)
						&& !item.getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.SERVICO)
						&& !item.getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.NENHUM)
						&& item.getCodigoOficial() != null){
					// Groups of type CHIP, SERVICO or NENHUM, or a missing official code, fall to
					// the else branch and the requested plan.
					plano = sinc.getPlanoClaroSim();
				}
				else{
					plano = this.getPlanoTelefoniaLookup().lookupPorChave(planoTelefonia);
				}
			}
			else{
				plano = this.getPlanoTelefoniaLookup().lookupPorChave(planoTelefonia);
			}
		}
		else{
			plano = this.getPlanoTelefoniaLookup().lookupPorChave(planoTelefonia);
		}
		
		return plano;
	}

	/**
	 * Adds the operation's device surcharge only for groups in the device list and only when the
	 * price is at least 0.01; for example 100.00 with a surcharge of 15.00 becomes 115.00, while 0
	 * or 0.005 stays as is. A null surcharge counts as 0.
	 */
	private Double trataAcrescimosAparelho(Double preco, Grupo grupo, String operacaoTelefonia){
		//Somente aparelhos terao acrescimos e que seu preço seja maior ou igual a 0.01
		if(getGrupoAparelhos().contains(grupo)){
			// The operation is looked up only for device groups, so for other items
			// operacaoTelefonia may be empty or unknown without effect.
			OperacaoTelefonia operacao = this.getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia);
			
			if(preco >= 0.01){
				preco = preco + NullUtil.bigDecimalNotNull(operacao.getValorAcrescimoAparelho()).doubleValue();
			}
		}
		
		return preco;
	}
	
	/**
	 * Builds the result map: "preco" holds the chosen price, while "tabelas" (table id to short
	 * description) and "precos" (table id to price) list the item's standard tables in the order
	 * the facade returned them. Tables with a null or zero price are left out.
	 */
	private Map<String, Object> preencheRetornoPreco(Double preco, Item it){
		Map<String, Object> retorno = new TreeMap<String, Object>();
		retorno.put("preco", preco);
		List<TabelaPrecoItem> precosPadrao = this.getItemFacade().getPrecosPadrao(it);
		
		Map<Long, String> tabelas = new LinkedHashMap<Long, String>();
		Map<Long, Double> precos = new LinkedHashMap<Long, Double>();
		
		for(TabelaPrecoItem tpi : precosPadrao){
				Double precoTabela = tpi.getPreco();
				
				if(NullUtil.doubleNotNull(precoTabela) != (double) 0){
					tabelas.put(tpi.getTabelaPreco().getId(), tpi.getTabelaPreco().getDescricaoAbreviada());
					precos.put(tpi.getTabelaPreco().getId(), precoTabela);
				}
		}
		
		retorno.put("tabelas", tabelas);
		retorno.put("precos", precos);
		
		return retorno;
	}
	
	/**
	 * Queries the stored telephony price table with no promotion and no service, by plan id, item
	 * reference and id, regional, price type and table type; the BO's result is returned as is,
	 * null included.
	 */
	private Double buscaPrecoTabelaPrecoTelefonia(Date dataPed, PlanoTelefonia plano, Item it,
			RegionalTelefonia regional,String tipoPreco, String tipoTabelaPrecoTelefonia){
		
		PrecoAuxiliar precoAux = new PrecoAuxiliar();
		precoAux.setDataVenda(dataPed);
		precoAux.setPlanoTelefonia(plano.getId().toString());
		precoAux.setPromocaoTelefonia("");
		precoAux.setReferenciaItem(it.getReferencia());
		precoAux.setIdItem(it.getId());
		precoAux.setRegional((regional == null) ? null : regional.toString());
		precoAux.setServico("");
		precoAux.setTipoPreco(tipoPreco);
		precoAux.setTipoTabelaPrecoTelefonia(tipoTabelaPrecoTelefonia);
		
		
		return getTabelaPrecoItemTelefoniaBO().buscaPrecoTelefonia(precoAux);
		
	}
	/**
	 * Verifica se o parâmetro de sincronização possui
	 * o plano Claro SIM configurado.
	 * */
	public Boolean validaParametroTelefoniaClaroSim(SincronizacaoTelefonia sinc){
		if(sinc != null && sinc.getPlanoClaroSim() != null ){
			return true;
		} else {
			return false;
		}
	}
	
	
	// TODO - Avaliar melhor os casos de erro de preço
	private Map<String, Object> getPrecoItem(Item it, String tabela, String unidade, String vendedor, String pessoa, String data) throws ParseException{
		//Se o preço da operadora não está ativo então realiza a busca pelo preço.
		
		TabelaPreco tp = this.getTabelaPrecoLookup().lookupPorChave(tabela);
		// Each key is resolved independently; a key that does not resolve passes its result on to
		// getPreco unchanged.
		Unidade un = this.getUnidadeLookup().lookupPorChave(unidade);
		Vendedor vd = this.getVendedorLookup().lookupPorChave(vendedor);
		Pessoa pe = this.getPessoaLookup().lookupPorChave(pessoa);
		String formato = "dd/MM/yyyy";
		Date date = new SimpleDateFormat(formato).parse(data);
		
		if (it == null) {
			return null;
		}
		
		// When the order configuration leaves the table choice at DEFAULT and the person is a
		// Cliente, the client's own price table replaces the requested one.
		if (this.getPedidoConfiguration().getProdutoEstoque().getSolicitaTabelaPrecos() == SimNaoDefault.DEFAULT
				&& pe instanceof Cliente) {
			Cliente cl = (Cliente)pe;
			tp = cl.getTabelaPreco();
		}

		Map<String, Object> retorno = new TreeMap<String, Object>();
		// Price for an outgoing (SAIDA) movement, using the resolved table, unit, seller and
		// person.
		Double preco = this.getItemFacade().getPreco(it, tp, un, vd, pe, EntradaSaida.SAIDA);
		retorno.put("preco", preco);
		
		List<TabelaPrecoItem> precosPadrao = this.getItemFacade().getPrecosPadrao(it);
		
		Map<Long, String> tabelas = new LinkedHashMap<Long, String>();
		Map<Long, Double> precos = new LinkedHashMap<Long, Double>();
		
		for(TabelaPrecoItem tpi : precosPadrao){
			// Unlike preencheRetornoPreco, every table entry with an id is listed, including those
			// whose price is zero or outside its period.
			if(tpi.getId() != null){
				Double precoTabela = (double)0;
				
				// A period applies only when the sale date lies strictly between its start and
				// end; on either boundary, or outside it, the listed price is 0.
				if(tpi.getPeriodo() == null || (tpi.getPeriodo() != null && tpi.getPeriodo().getDataInicio().before(date) && tpi.getPeriodo().getDataFinal().after(date))){
					precoTabela = tpi.getPreco();
				}
				
				if(NullUtil.doubleNotNull(precoTabela) != (double) 0){
					tabelas.put(tpi.getTabelaPreco().getId(), tpi.getTabelaPreco().getDescricaoAbreviada());
					precos.put(tpi.getTabelaPreco().getId(), precoTabela);
				}
				else{
					tabelas.put(tpi.getTabelaPreco().getId(), tpi.getTabelaPreco().getDescricaoAbreviada());
					precos.put(tpi.getTabelaPreco().getId(), precoTabela);
				}
			}
		}
		
		retorno.put("tabelas", tabelas);
		retorno.put("precos", precos);
		
		return retorno;
	}
	
	/**
	 * Takes the text after the first ':' and drops every further ':'; for example "T:CLAROSIM"
	 * gives CLAROSIM and "A:B:C" gives the name "BC". Without a colon, or with null, the result is
	 * null, and a name that is not a constant makes valueOf throw IllegalArgumentException.
	 */
	@Override
	public TipoVendaTelefonia carregatipoVendaTelefonia(String tipo) {
		
		TipoVendaTelefonia retorno = null;
		String tipoVenda = "";
		Boolean salvar = false;
		
		for (int i = 0; i < NullUtil.stringNotNull(tipo).length(); i++) {
			if(!salvar && tipo.charAt(i) == ':'){
				salvar = true;
			}
			
			if(salvar && tipo.charAt(i) != ':'){
				tipoVenda = tipoVenda + tipo.charAt(i);
			}
		}
		
		if(tipoVenda.length() > 0){
			retorno = TipoVendaTelefonia.valueOf(tipoVenda);
		}
		
		return retorno;
	}
	
	/**
	 * Calls the operator price service with official codes instead of ids; a missing plan, price
	 * type or table type is sent as null, while the item and regional must be present.
	 */
	@Override
	public TabelaPrecoItemTelefonia buscaPrecoWebService(Date date, PlanoTelefonia plano, Item it, String codServico, TipoPreco tp, TipoTabelaPrecoTelefonia tab, RegionalTelefonia regional) {
		//Caso não tenha encontrado o preço. Procura por ele no serviço da operadora.
		TabelaPrecoItemTelefonia preco = null;
		
		preco = operadoraPrecoServiceFacade.buscaPrecoTelefonia(date, (plano == null) ? null : plano.getCodigoOficial(),
				it.getReferencia(), 
				codServico, 
				(tp == null) ? null : tp.getCodigoOficial(), (tab == null) ? null : tab.getCodigoOficial(),
				regional.toString());
		
		return preco;
	}
	
	/**
	 * Loads the device groups from the group BO on first call and returns the cached collection
	 * afterwards; setGrupoAparelhos can replace the cache.
	 */
	public Collection<Grupo> getGrupoAparelhos() {
		if (this.grupoAparelhos == null) {
			this.setGrupoAparelhos(this.getGrupoBO().listaGruposAparelhos());
		}
		return grupoAparelhos;
	}
	
	public void setGrupoAparelhos(Collection<Grupo> grupoAparelhos) {
		this.grupoAparelhos = grupoAparelhos;
	}
	
	/**
	 * Like the other lookup getters, raises ConfigurationException when the field was not set.
	 */
	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null) {
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		}
		
		return itemLookup;
	}

	public void setServicoLookup(SimpleLookupFacade<Servico> servicoLookup) {
		this.servicoLookup = servicoLookup;
	}

	public SimpleLookupFacade<Servico> getServicoLookup() {
		if (servicoLookup == null) {
			throw new ConfigurationException("Lookup de servico de estoque não configurado.");
		}
		
		return servicoLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}
	
	public SimpleLookupFacade<TabelaPreco> getTabelaPrecoLookup() {
		if (tabelaPrecoLookup == null) {
			throw new ConfigurationException("Lookup de tabela de preços não configurado.");
		}
		
		return tabelaPrecoLookup;
	}

	public void setTabelaPrecoLookup(SimpleLookupFacade<TabelaPreco> tabelaPrecoLookup) {
		this.tabelaPrecoLookup = tabelaPrecoLookup;
	}

	public SimpleLookupFacade<Vendedor> getVendedorLookup() {
		if (vendedorLookup == null) {
			throw new ConfigurationException("Lookup de vendedor não configurado.");
		}
		
		return vendedorLookup;
	}

	public void setVendedorLookup(SimpleLookupFacade<Vendedor> vendedorLookup) {
		this.vendedorLookup = vendedorLookup;
	}
	
	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		if (unidadeLookup == null) {
			throw new ConfigurationException("Lookup de unidades não configurado.");
		}
		
		return unidadeLookup;
	}

	public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

	public ItemCadastroFacade<Item> getItemFacade() {
		if (itemFacade == null) {
			throw new ConfigurationException("Fachada de itens não configurada");
		}
		
		return itemFacade;
	}

	public void setItemFacade(ItemCadastroFacade<Item> itemFacade) {
		this.itemFacade = itemFacade;
	}
	
	public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
		if (gradeLookup == null) {
			throw new ConfigurationException("Lookup de grade não configurado.");
		}
		
		return gradeLookup;
	}

	public void setGradeLookup(SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
		this.gradeLookup = gradeLookup;
	}
	
	public SimpleLookupFacade<Pessoa> getPessoaLookup() {
		if (pessoaLookup == null) {
			throw new ConfigurationException("Lookup de pessoa não configurado");
		}
		
		return pessoaLookup;
	}

	public void setPessoaLookup(SimpleLookupFacade<Pessoa> pessoaLookup) {
		this.pessoaLookup = pessoaLookup;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
		}
		
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}
	
	public PedidoCadastroFacade<Pedido> getPedidoCadastroFacade() {
		if (pedidoCadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro de pedidos não informada.");
		}
		
		return pedidoCadastroFacade;
	}

	public void setPedidoCadastroFacade(PedidoCadastroFacade<Pedido> pedidoCadastroFacade) {
		this.pedidoCadastroFacade = pedidoCadastroFacade;
	}

	public SimpleLookupFacade<OperacaoTelefonia> getOperacaoTelefoniaLookup() {
		if (operacaoTelefoniaLookup == null) {
			throw new ConfigurationException("Lookup de operacão telefonia não configurado.");
		}
		
		return operacaoTelefoniaLookup;
	}

	public void setOperacaoTelefoniaLookup(SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup) {
		this.operacaoTelefoniaLookup = operacaoTelefoniaLookup;
	}
	
	public SimpleLookupFacade<PlanoTelefonia> getPlanoTelefoniaLookup() {
		if (planoTelefoniaLookup == null) {
			throw new ConfigurationException("Lookup de plano telefonia não configurado.");
		}
		
		return planoTelefoniaLookup;
	}

	public void setPlanoTelefoniaLookup(SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup) {
		this.planoTelefoniaLookup = planoTelefoniaLookup;
	}
	
	public SimpleLookupFacade<TipoPreco> getTipoPrecoLookup() {
		if (tipoPrecoLookup == null) {
			throw new ConfigurationException("Lookup de tipo preço não configurado.");
		}
		
		return tipoPrecoLookup;
	}

	public void setTipoPrecoLookup(SimpleLookupFacade<TipoPreco> tipoPrecoLookup) {
		this.tipoPrecoLookup = tipoPrecoLookup;
	}

	public SimpleLookupFacade<TipoTabelaPrecoTelefonia> getTipTabPrecoTelLookup() {
		if (tipTabPrecoTelLookup == null) {
			throw new ConfigurationException("Lookup de tipo tabela não configurado.");
		}
		
		return tipTabPrecoTelLookup;
	}

	public void setTipTabPrecoTelLookup(SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup) {
		this.tipTabPrecoTelLookup = tipTabPrecoTelLookup;
	}

	public OperadoraServiceFacade getOperadoraServiceFacade() {
		if (operadoraPrecoServiceFacade == null) {
			throw new ConfigurationException("Fachada de serviço de operadora não informada.");
		}
		
		return operadoraPrecoServiceFacade;
	}

	public void setOperadoraServiceFacade(OperadoraServiceFacade operadoraPrecoServiceFacade) {
		this.operadoraPrecoServiceFacade = operadoraPrecoServiceFacade;
	}
	
	public PromocaoTelefoniaBO<PromocaoTelefonia> getPromocaoBO() {
		if (promocaoBO == null) {
			throw new ConfigurationException("BO de promoção telefonia não configurado.");
		}
		
		return promocaoBO;
	}

	public void setPromocaoBO(PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO) {
		this.promocaoBO = promocaoBO;
	}

	public SimpleLookupFacade<Produto> getProdutoLookup() {
		if (produtoLookup == null) {
			throw new ConfigurationException("Lookup de produto não configurado");
		}
		
		return produtoLookup;
	}

	public void setProdutoLookup(SimpleLookupFacade<Produto> produtoLookup) {
		this.produtoLookup = produtoLookup;
	}

	public SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> getSincronizacaoTelefoniaFacade() {
		if (sincronizacaoTelefoniaFacade == null) {
			throw new ConfigurationException("Parâmetro Telefonia para (PLANO SIM) não configurado.");
		}
		
		return sincronizacaoTelefoniaFacade;
	}

	public void setSincronizacaoTelefoniaFacade(
			SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> sincronizacaoTelefoniaFacade) {
		this.sincronizacaoTelefoniaFacade = sincronizacaoTelefoniaFacade;
	}
	
	public TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> getTabelaPrecoItemTelefoniaBO() {
		if(tabelaPrecoItemTelefoniaBO == null){
			throw new ConfigurationException("O BO de preço dos itens de telefonia não foi configurado.");
		}
		return tabelaPrecoItemTelefoniaBO;
	}

	public void setTabelaPrecoItemTelefoniaBO(
			TabelaPrecoItemTelefoniaBO<TabelaPrecoItemTelefonia> tabelaPrecoItemTelefoniaBO) {
		this.tabelaPrecoItemTelefoniaBO = tabelaPrecoItemTelefoniaBO;
	}

	/**
	 * Unlike the other getters, returns the field without a ConfigurationException check, so an
	 * unset BO only shows up when getGrupoAparelhos first loads the cache.
	 */
	public GrupoBO<Grupo> getGrupoBO() {
		return grupoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	/**
	 * Read by getPrecoItemTelefonia after plan processing; see the field for when it holds a
	 * non-zero value.
	 */
	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}
}
