/*
 * Turns an Excel sheet of serial-numbered stock entries into stock-adjustment documents. Rows are
 * read from row 2 down. Each row is checked, and lookups for branches and products are cached per
 * import. Rows are grouped by document number into ENTRADA_ES entries, and errors are collected
 * per serial. After the last row, the document facade validates the serials. The records are saved
 * only if no serial has any error. The caller gets a map from each serial to its error messages,
 * joined by spaces.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.facade.AcertoEstoqueFacade;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.ImportacaoEstoquePojoAuxiliar;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.planilha.ManipulaExcel;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Classe de serviço que importa o arquivo que contém o acerto de estoque exterior a todo 
 * o sistema, via planilha excel. 
 *
 */
public class ImportaPlanilhaEstoqueService{
    
	/**
	 * Created on first use by getExcel; it keeps the open workbook state across the cell reads of
	 * one import.
	 */
	private ManipulaExcel                             excel;
	
	/**
	 * Every collaborator below is injected through its setter, and its getter throws
	 * ConfigurationException while it is unset.
	 */
	private FilialBO<Filial>                          filialBO;
	
	private ItemBO<Item>                              itemBO;
	
	private AcertoEstoqueFacade<AcertoEstoque>        acertoEstoqueFacade;
	
	private SeriaisService<AcertoEstoqueSerial>       seriaisService;
	
	private AcessoService<Permissao>                  acessoService;
	
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;
	
	/**
	 * Reads every row, groups them, then validates. It persists only when the validated error map
	 * is empty and returns the formatted errors either way. Calls share the excel field, so two
	 * imports must not run on one instance at the same time.
	 */
	public Map<String, String> colecaoItens(InputStream planilha){
		
		getExcel().iniciaArquivoExcel(planilha);
		getExcel().selecionaPlanilha(1);
		
		// Row 1 is never read, so the data start at row 2.
		Integer linha = 2;
		// Keyed by document number; each value gathers all entries for that document across rows.
		Map<String, DocumentoAcertoEstoque> mapaDocumentos = new HashMap<String, DocumentoAcertoEstoque>();
		// Keyed by serial with spaces removed; it holds every serial that has at least one error.
		Map<String, ListaMensagens> mapa = new HashMap<String, ListaMensagens>();
		Map<String, Filial> filiais = new HashMap<String, Filial>();
		Map<String, Item> itens = new HashMap<String, Item>();
		// Holds the movement date of the first row seen for each document number; later rows of
		// the same document do not overwrite it.
		Map<String,Date> mapaDataMov = new HashMap<>();
		List<DocumentoEstoqueImportado> documentos = new ArrayList<>();
		DocumentoEstoqueImportado docs = new DocumentoEstoqueImportado();
		// Serials whose row had no errors, used with mapa to spot repeats.
		List<String> seriaisValidos = new ArrayList<>();
		
		// A do-while, so row 2 is processed even when the sheet reports fewer rows.
		do {
			// A row counts as blank only if columns A, B, C, D, F and G are all blank; column E,
			// the serial, is not tested here.
			if (getExcel().retornaValorCelula(linha, "A", 1).toString().trim().equals("")
					&& getExcel().retornaValorCelula(linha, "B", 1).toString().trim().equals("") 
					&& getExcel().retornaValorCelula(linha, "C", 1).toString().trim().equals("")
					&& getExcel().retornaValorCelula(linha, "D", 1).toString().trim().equals("") 
					&& getExcel().retornaValorCelula(linha, "F", 1).toString().trim().equals("") 
					&& getExcel().retornaValorCelula(linha, "G", 1).toString().trim().equals("")) {
				
				linha++;
				continue;
			}
			
			ImportacaoEstoquePojoAuxiliar item = new ImportacaoEstoquePojoAuxiliar();
			
			ListaMensagens msg = new ListaMensagens();
			
			// Serial já lido nesta planilha (com ou sem erro): registra como duplicado
			if(mapa.containsKey(getExcel().retornaValorCelula(linha, "E", 1).replace(" ", "")) 
					||
					 NullUtil.listNotNull(seriaisValidos).contains(getExcel().retornaValorCelula(linha, "E", 1).replace(" ", ""))) {
				
				String serial = getExcel().retornaValorCelula(linha, "E", 1).replace(" ", "");
				
				// Adds the message to the serial's existing error list, or starts a new list for a
				// serial that had been valid. Either way the map becomes non-empty, which later
				// blocks saving.
				if(mapa.get(serial) != null) {
					
					ListaMensagens motivo = mapa.get(serial);
					
					mapa.put(serial, motivo.adicionarErro("Serial duplicado; "));
				}else {
					
					ListaMensagens motivo = new ListaMensagens();
					mapa.put(serial, motivo.adicionarErro("Serial duplicado; "));
				}
				
				// A duplicate row is skipped before any lookup or grouping.
				++linha;
				continue;
			}
			
			item.setSerial(getExcel().retornaValorCelula(linha, "E", 1));
			
			item.setSerial(item.getSerial().replace(" ", ""));
			
            // matches() requires the whole string to match, so an empty serial or one with
            // punctuation gets the format error.
            if(!item.getSerial().matches("^[a-zA-Z0-9]+")) {
				
            	msg.adicionarErro("Formato do serial inválido; ");
			}
			
			item.setCodigoFilial(getExcel().retornaValorCelula(linha, "A", 1));
			
			try {
				// A date that cannot be read only adds an error, and processing of the row goes
				// on.
				item.setDataMovimento(getExcel().retornaValorCelulaData(linha, "B"));
				
			} catch(Exception e) {
				
				msg.adicionarErro("Data Inválida; ");
			}
			
			item.setNumeroDocumento(getExcel().retornaValorCelula(linha, "C", 1));
				
			item.setReferenciaProduto(getExcel().retornaValorCelula(linha, "D", 1));
			
			try {
				// A decimal comma is turned into a point, so "12,50" becomes 12.50.
				item.setPrecoCusto(new BigDecimal(getExcel().retornaValorCelula(linha, "G").replace(",", ".")));
				
			} catch(Exception e) {
				
				msg.adicionarErro("Preço inválido; ");
			}
			
			// The branch is first looked up in the per-import cache and then, on a miss, through
			// FilialBO.
			Filial filial = filiais.get(item.getCodigoFilial());
			
			if(filial == null || filial.getId() == null) {
				
				filial = getFilialBO().buscaPorCodigoFilial(item.getCodigoFilial());
				
				if(filial == null || filial.getId() == null) {
					
					msg.adicionarErro("A filial " + item.getCodigoFilial() + " "
							+ "informada na planilha não existe no sistema; ");
				}
				
				filiais.put(item.getCodigoFilial(), filial);
			}
			
			// Product lookup and grouping happen only when a branch object was returned, even one
			// without an id.
			if(filial != null) {
				
				Item produto = itens.get(item.getReferenciaProduto());
				
				if(produto == null || produto.getId() == null) {
					
					produto = getItemBO().buscaPelaReferencia(item.getReferenciaProduto());
					if(item != null){
						itens.put(item.getReferenciaProduto(), produto);
					}
				}
				
				// A product missing from both the cache and ItemBO ends the row here, after its
				// messages are stored in mapa.
				if(produto == null || produto.getId() == null) {
					
					msg.adicionarErro("O produto de referência " + item.getReferenciaProduto() + " "
							+ "não está cadastrado no sistema; ");
					
					mapa.put(item.getSerial(), msg);
					linha++;
					continue;
				}
				
				if(item.getPrecoCusto() == null) {
					
					mapa.put(item.getSerial(), msg);
					linha++;
					continue;
				}
				
				Serial serial = new Serial();
			    serial.setSerial(item.getSerial());
			    serial.setFilial(filial);
				
				// Rows with the same document, product and branch fold into one entry. Three such
				// rows give one AcertoEstoque with quantity 3.0 and three serial links.
				if(mapaDocumentos.get(item.getNumeroDocumento()) != null) {
					
					DocumentoAcertoEstoque doc = mapaDocumentos.get(item.getNumeroDocumento());
					
					boolean jaLancado = false;
					
					for(AcertoEstoque itemAcerto : NullUtil.collectionNotNull(doc.getItens())) {
						
						if(itemAcerto.getItem().equals(produto) 
								&& itemAcerto.getFilial().equals(filial)) {
							
							AcertoEstoqueSerial ac = new AcertoEstoqueSerial();
							// The serial and its link refer to each other in both directions, and
							// the link also points back to the entry.
							serial.setRelacaoSerial(ac);
							ac.setAcertoEstoque(itemAcerto);
							ac.setSerial(serial);
							
						    itemAcerto.getSeriais().add(ac);
						
							itemAcerto.setQuantidade(itemAcerto.getQuantidade() + 1.0);
							
							jaLancado = true;
							break;
						}
					}
					
					if(!jaLancado) {
						
						AcertoEstoque acertoEstoque = new AcertoEstoque();
						
						acertoEstoque.setItem(produto);
						
						if(acertoEstoque.getSeriais() == null) {
							
							acertoEstoque.setSeriais(new ArrayList<>());
						}
						
						AcertoEstoqueSerial relacaoSerial = new AcertoEstoqueSerial();
						relacaoSerial.setAcertoEstoque(acertoEstoque);
						serial.setRelacaoSerial(relacaoSerial);
						
						relacaoSerial.setSerial(serial);

					
						acertoEstoque.getSeriais().add(relacaoSerial);
						
						acertoEstoque.setFilial(filial);
						acertoEstoque.setDocumento(item.getNumeroDocumento());
						acertoEstoque.setDataAcerto(item.getDataMovimento());
						acertoEstoque.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
						acertoEstoque.setPrecoCusto(item.getPrecoCusto().doubleValue());
						
						
						acertoEstoque.setQuantidade(1.0);
						
						// The item is cast to Produto, and the first grade relationship its
						// iterator yields is used.
						acertoEstoque.setRelacionamentoGrade(((Produto)produto).getRelacionamentosGrade().iterator().next());
						acertoEstoque.setUsuario(getAcessoService().getUsuario());
						
						doc.getItens().add(acertoEstoque);			
					}
				
				//Caso o documento não tenha sido mapeado ainda
				
				}else {
					
					// Runs only for the first row of a document, so this row's date becomes the
					// movement date for every serial of that document.
					mapaDataMov.put(item.getNumeroDocumento(), item.getDataMovimento());
					
					AcertoEstoque acertoEstoque = new AcertoEstoque();
					DocumentoAcertoEstoque doc = new DocumentoAcertoEstoque();
						
					doc.setDocumento(item.getNumeroDocumento());
					doc.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
					// The document's branch comes from its first row; later rows may add entries
					// for other branches.
					doc.setFilial(filial);
					doc.setItens(new ArrayList<>());
					
					mapaDocumentos.put(item.getNumeroDocumento(), doc);
					
					acertoEstoque.setItem(produto);
					
					if(acertoEstoque.getSeriais() == null) {
						
						acertoEstoque.setSeriais(new ArrayList<>());
					}
					
					AcertoEstoqueSerial relacaoSerial = new AcertoEstoqueSerial();

					serial.setRelacaoSerial(relacaoSerial);
					relacaoSerial.setSerial(serial);
				
					
					relacaoSerial.setAcertoEstoque(acertoEstoque);
					
					acertoEstoque.getSeriais().add(relacaoSerial);
					acertoEstoque.setFilial(filial);
					acertoEstoque.setDocumento(item.getNumeroDocumento());
					acertoEstoque.setDataAcerto(item.getDataMovimento());
					acertoEstoque.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
					acertoEstoque.setPrecoCusto(item.getPrecoCusto().doubleValue());
					
					acertoEstoque.setQuantidade(1.0);
					
					acertoEstoque.setRelacionamentoGrade(((Produto)produto).getRelacionamentosGrade().iterator().next());
					acertoEstoque.setUsuario(getAcessoService().getUsuario());
					
					doc.getItens().add(acertoEstoque);				
				}
						
			}
			
			// Rebuilt after every processed row from every document gathered so far. The docs left
			// after the last row therefore holds all entries.
			docs = new DocumentoEstoqueImportado();
			
			ListaMensagens msg2 = new ListaMensagens();
			
			docs.setDocumentosImportados(new ArrayList<>());
			
			docs.setUsuario(getAcessoService().getUsuario());
			docs.setDataImportacao(new Date());
			
			for(DocumentoAcertoEstoque documento : mapaDocumentos.values()) {
				
				for(AcertoEstoque entrada : documento.getItens()) {
					
					docs.getDocumentosImportados().add(entrada);
				    
					// Each entry's serial links are handed to the serials service along with the
					// entry's movement type code, item, branch and user. Any messages it writes go
					// to msg2, which is not read afterwards.
					getSeriaisService().preencheColecao(entrada.getSeriais(), msg2, entrada.getTipoMovEstoque().getCodigo(),
						      entrada.getItem(), entrada.getFilial(), getAcessoService().getUsuario());
					
					for(AcertoEstoqueSerial serie : entrada.getSeriais()) {
						
						// Every serial gets the date stored for its document number, which is the
						// date from that document's first row.
						serie.getSerial().setDataMovimento(mapaDataMov.get(documento.getDocumento()));
					}
				}
			}
			
			// The row's serial is recorded as failed or as valid, and both lists feed the
			// duplicate check above.
			if(msg.getMensagens().size() > 0) {
			
				mapa.put(item.getSerial(), msg);
			}else {
				
				seriaisValidos.add(item.getSerial());
			}
			
			// One snapshot is added per processed row; the last one is passed to inclui.
			documentos.add(docs);
			
			linha++;
			
		// ultimaLinha is the 0-based index of the last row, linha 1-based
		} while(linha <= NullUtil.integerNotNull(getExcel().ultimaLinha()) + 1);
		
		// Rows that all stopped at the product or price check still have their errors returned, so
		// the null return is reached only when every row was blank.
		if(docs.getDocumentosImportados() == null && !mapa.isEmpty()) {
			docs.setDocumentosImportados(new ArrayList<>());
		}
		if(docs.getDocumentosImportados() != null) {
		
			// The facade receives the full document and the errors so far, and its returned map
			// replaces mapa from here on.
			mapa = processoValidacao(docs, mapa);
				
			if(NullUtil.isEmpty(mapa)) {
			
				// Nothing is written while any serial has an error.
				// the last snapshot holds every entry; the earlier ones hold the same entries again
				preencheValoresPlanilha(documentos.subList(documentos.size() - 1, documentos.size()));
			}
		
			Map<String,String> errosFormatados = new HashMap<>();
				
			for(Map.Entry<String,ListaMensagens> en: mapa.entrySet()) {
					
				// Each serial's error messages are joined with single spaces into one string.
				errosFormatados.put(en.getKey(), StringUtil.join(en.getValue().getErros(), " "));
			}
		
			return errosFormatados;
		}
		
		return null;
	}
	
	/**
	 * Delegates to DocumentoEstoqueImportadoFacade.validaSerial and returns the map it produces
	 * unchanged.
	 */
	public Map<String,ListaMensagens> processoValidacao(final DocumentoEstoqueImportado docs, final Map<String,ListaMensagens> mapa){
		
		Map<String,ListaMensagens> mapaSeriais = getDocumentoEstoqueImportadoFacade().validaSerial(docs,mapa);
		
		return mapaSeriais;
	}
	

	/**
	 * Calls inclui once per list element, in list order.
	 */
	public void preencheValoresPlanilha(List<DocumentoEstoqueImportado> documentos){
		
		for(DocumentoEstoqueImportado docs : documentos) {
			
			getDocumentoEstoqueImportadoFacade().inclui(docs);
		}
	}
	

	/**
	 * Creates the spreadsheet helper lazily, so a caller need not inject one.
	 */
	public ManipulaExcel getExcel() {
		
		if(excel == null) {
			
			setExcel(new ManipulaExcel());
		}
		return excel;
	}

	public void setExcel(ManipulaExcel excel) {
		this.excel = excel;
	}

	/**
	 * Throws ConfigurationException instead of returning null when no BO was injected; the other
	 * getters below follow the same rule.
	 */
	public FilialBO<Filial> getFilialBO() {
		
		if(filialBO == null) {
			
			throw new ConfigurationException("O BO de filial não foi configurado.");
		}
		
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ItemBO<Item> getItemBO() {
		
		if(itemBO == null) {
			
			throw new ConfigurationException("O BO de item não foi configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcertoEstoqueFacade<AcertoEstoque> getAcertoEstoqueFacade() {
		
		if(acertoEstoqueFacade == null) {
			throw new ConfigurationException("A fachada de acerto de estoque não foi configurada.");
		}
		
		return acertoEstoqueFacade;
	}

	public void setAcertoEstoqueFacade(AcertoEstoqueFacade<AcertoEstoque> acertoEstoqueFacade) {
		this.acertoEstoqueFacade = acertoEstoqueFacade;
	}

	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		
		if(seriaisService == null) {
			throw new ConfigurationException("O serviço de seriais não foi configurado.");
		}
			
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public AcessoService<Permissao> getAcessoService() {
		
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

    public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {

        if(documentoEstoqueImportadoFacade == null) {
        	throw new ConfigurationException("A fachada de documentos de estoque importados não foi configurada.");
        }
        return documentoEstoqueImportadoFacade;
    }

    public void setDocumentoEstoqueImportadoFacade(DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
        this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
    }


}
