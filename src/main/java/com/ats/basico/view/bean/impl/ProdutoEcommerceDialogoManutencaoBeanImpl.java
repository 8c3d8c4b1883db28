/*
 * Backs a dialog that creates or edits the e-commerce record of a stock product, including its
 * categories, age range and photos. processaItem loads the saved record for the chosen product, or
 * starts a new active one. executaConfirmacao validates and saves the record, stores uploaded
 * photos, saves again, and then clears the dialog state. Uploaded photos arrive as a JSON map in
 * caminhosImagens, whose keys encode the image type, a slot number and optionally a grade id. The
 * URL builders read the parsed map so uploaded files are previewed before stored images.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ProdutoAlteracaoImagemFacade;
import com.ats.basico.facade.ProdutoEcommerceCadastroFacade;
import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.bo.itemestoque.FaixaEtariaBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.FotoEcommerceNivelEnum;
import com.ats.basico.view.bean.helper.impl.ImagemEcommerceHelperImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ImageUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.image.ImageSelectionBean;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.sun.faces.config.ConfigurationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Resource;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.codehaus.jackson.map.ObjectMapper;
import org.fusesource.hawtbuf.ByteArrayInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProdutoEcommerceDialogoManutencaoBeanImpl extends AbstractDialogoBean implements ImageSelectionBean {

	private static final long serialVersionUID = 4401698416392208416L;
	private static final Logger logger = LoggerFactory.getLogger(ProdutoEcommerceDialogoManutencaoBeanImpl.class);
	
	/**
	 * Injected collaborators. Their getters throw ConfigurationException when the field is null;
	 * only imagemEcommerceHelper is created on demand instead.
	 */
	private ProdutoEcommerceCadastroFacade facade;
	private CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO;
	private ProdutoBO<Produto> produtoBO;
	private ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO;
	private FaixaEtariaBO<FaixaEtaria> faixaEtariaBO;
	/**
	 * The record being edited. getPojo lazily creates an active empty one, so the getter never
	 * returns null, though the field itself can be null after limpaCampos.
	 */
	private ProdutoEcommerce pojo;
	/**
	 * Held only for the view; preparaGravacao takes the main category from pojo, not from this
	 * list.
	 */
	private List<CategoriaEcommerce> categoriaPrincipal;
	/**
	 * Working list of extra categories chosen in the dialog. preparaGravacao iterates it, so it
	 * must be a list, not null, by confirmation time.
	 */
	private List<CategoriaEcommerce> categoriasAdicionais;
	/**
	 * Selected grade whose photos are shown. existeFoto and montaUrlFoto use it for keys 3 to 5.
	 */
	private Grade grade;
	private boolean integraEcommerce;	
	
	private PopupHelper imagemEcommerceHelper;	
	private ProdutoAlteracaoImagemFacade produtoAlteracaoImagemFacade;

	/**
	 * Raw JSON object mapping "type-slot" or "type-slot-gradeId" keys to uploaded file names. Null
	 * or empty means nothing was uploaded.
	 */
	private String caminhosImagens;
	/**
	 * Parsed form of caminhosImagens, refreshed only when a non-empty value is set.
	 */
	private Map<String, String> mapCaminhosImagens;
	
    @Override
    protected String executaConfirmacao() {
        logger.info("Entrando em executar confirmação");
        preparaGravacao(pojo);
        // Loads lazy associations so later steps can walk the product, photo and grade relations.
        inicializaProduto(pojo);
        getFacade().salva(pojo);
        try {
        	salvarFotos();
        	getFacade().salva(pojo);
            getMsgService().info("Produto ecommerce cadastrado com sucesso.");
            
        } catch (Exception ex) {
        	ex.printStackTrace();
            getMsgService().error("Erro ao salvar as imagens do produto. Tente novamente.");
        }
        limpaCampos();
        return null;
    }

    /**
     * Resets the editing state, so the next getPojo call yields a fresh active record.
     */
    private void limpaCampos() {
    	this.pojo = null;
		this.grade = null;
		this.caminhosImagens = null;
		this.categoriasAdicionais = null;
	}

	/**
	 * Validation throws before anything is saved when the name is empty or the product, age range
	 * or main category is null. The record's extra categories are then replaced by instances
	 * fetched by id, rather than the working objects kept in categoriasAdicionais.
	 */
	private void preparaGravacao(ProdutoEcommerce pojo) {
		new ValidationDSL()
        .naoVazio("Nome do produto ecommerce", pojo.getNome())
        .naoNulo("Produto", pojo.getProduto())
        .naoNulo("Faixa etária", pojo.getFaixaEtaria())
        .naoNulo("Seção principal", pojo.getCategoriaPrincipal())
        .valida();
		
		List<CategoriaEcommerce> sessoesAdicionais = new ArrayList<>();
		for (CategoriaEcommerce categoriaEcommerce : this.categoriasAdicionais) {
			sessoesAdicionais.add(this.categoriaEcommerceBO.buscaPeloId(categoriaEcommerce.getId()));
		}
		this.pojo.setCategoriasAdicionais(sessoesAdicionais);
	}
    
    /**
	 * Grava as fotos enviadas, lidas da pasta temporária do servidor,
	 * na imagem original e na redimensionada.
	 * 
	 * @throws Exception
	 */
    public void salvarFotos() throws Exception {
    	if( getCaminhosImagens() != null && (getCaminhosImagens() == null || getCaminhosImagens().length() != 0) ) {
			// Each value is a path; only its bare file name is used, looked up in the JVM temp
			// directory.
			Map<String, String> result = new ObjectMapper().readValue(getCaminhosImagens(), HashMap.class);
			// Photos are attached to the record reloaded through the BO, not to the pojo instance
			// itself.
			ProdutoEcommerce produto = getProdutoEcommerceBO().busca(pojo);
			
			for (Entry<String, String> entrySet : result.entrySet()) {
				String[] chave = entrySet.getKey().split("-");
				// apenas o nome do arquivo, sem diretórios
				String nomeFoto = new File(entrySet.getValue()).getName();
				String urlFoto = "";
				File file = null;

				// The temp path is built with the separator that matches the operating system.
				if (System.getProperty("os.name").contains("Windows")){
					file = new File(System.getProperty("java.io.tmpdir") + "\\" + nomeFoto);
				} else {
					file = new File(System.getProperty("java.io.tmpdir") + "/" + nomeFoto);
				}

				// First pass stores the original image. Slot N maps to nivel N below 3 and to N
				// mod 3 otherwise, so slot 4 gives nivel 1.
				try (FileInputStream in = new FileInputStream(file)) {
					FotoEcommerceNivelEnum nivel;
					int nChave = Integer.parseInt(chave[1]);
					nivel = FotoEcommerceNivelEnum.getByString((nChave < 3 ? nChave : nChave % 3) + "");

					if ("imagemProduto".equals(chave[0])) {
						// With novaFoto true and a saved id, the URL ends with "&nivel=" plus the
						// ordinal, which the level swap below depends on.
						urlFoto = montaUrlFoto(nivel.ordinal(), true);
						getProdutoAlteracaoImagemFacade().atualizaImagemProdutoEcommerce(produto, in, nivel, urlFoto);
						
					} else if ("imagemRelacionamentoGrade".equals(chave[0])) {
						// Grade slots carry the grade id as the third key part, resolved against
						// the product's relations.
						Grade grade = filtraGrade(produto.getProduto(), Long.parseLong(chave[2]));
						urlFoto = montaUrlFoto(nivel.ordinal(), grade, true);
						getProdutoAlteracaoImagemFacade().atualizaImagemProdutoEcommerceGrade(produto, grade, in, nivel, urlFoto);
					}

				} catch (Exception ex) {
					throw ex;
				}

				// troca o nível no final da URL pelo nível da imagem redimensionada (nível + 3)
				int nivelUrl = Integer.parseInt(urlFoto.charAt((urlFoto.length() - 1)) + "");
				// Example: "...&nivel=2" becomes "...&nivel=5". Only the last character is
				// replaced, so the level must be a single digit.
				urlFoto = urlFoto.substring(0, (urlFoto.length() - 1)) + (nivelUrl + 3);

				// Runs after the original is stored, reading the same temp file again through
				// DeleteOnCloseFileInputStream.
				try (DeleteOnCloseFileInputStream in = new DeleteOnCloseFileInputStream(file)) {
					FotoEcommerceNivelEnum nivel;
					int nChave = Integer.parseInt(chave[1]);
					// Resized copies use nivel (N mod 3) + 3, so slot 4 gives 4 and slot 2 gives
					// 5. The image is resized with 400 by 400 bounds before upload.
					nivel = FotoEcommerceNivelEnum.getByString(((nChave % 3) + 3) + "");

					if ("imagemProduto".equals(chave[0])) {
						ByteArrayInputStream bais = new ByteArrayInputStream(ImageUtil.resizeInputStream(in, 400, 400));
						getProdutoAlteracaoImagemFacade().atualizaImagemProdutoEcommerce(produto, bais, nivel, urlFoto);
						
					} else if ("imagemRelacionamentoGrade".equals(chave[0])) {
						Grade grade = filtraGrade(produto.getProduto(), Long.parseLong(chave[2]));
						ByteArrayInputStream bais = new ByteArrayInputStream(ImageUtil.resizeInputStream(in, 400, 400));
						getProdutoAlteracaoImagemFacade().atualizaImagemProdutoEcommerceGrade(produto, grade, bais, nivel, urlFoto);
					}
					
				} catch (Exception ex) {
					throw ex;
				}

			}
		}
	}
	
	/**
	 * Scans every relation's grades and returns the last grade whose id equals gradeId, or null
	 * when none matches.
	 */
	private Grade filtraGrade(Produto produto, Long gradeId) {
		Grade retorno = null;
		for (RelacionamentoGrade rg : produto.getRelacionamentosGrade()) {
			for (Grade grade : rg.getGrades()) {
				if( gradeId.equals(grade.getId()) ) 
					retorno = grade;
			}
		}
		return retorno;
	}
	
	/**
	 * Retorna a BO de categorias do ecommerce.
	 * @return BO de CategoriaEcommerceBO
	 */
	public CategoriaEcommerceBO<CategoriaEcommerce> getCategoriaEcommerceBO() {
		if (categoriaEcommerceBO == null) {
			throw new ConfigurationException("BO de categoria Ecommerce não informado.");
		}
		return categoriaEcommerceBO;
	}

    @Override
    protected String executaCancelamento() {
        return null;
    }
    
    /**
     * getPojo guarantees a record exists, so only the product can be missing here.
     */
    public Boolean getProdutoSelecionado(){
    	if (getPojo().getProduto() != null)
    		return true;
    	return false;
    }
        
    /**
     * Called after a product is picked. If a record already exists for it, the saved record
     * replaces pojo, its data is loaded, a default grade is chosen and its extra categories fill
     * categoriasAdicionais. Otherwise a new active record bound to the product is started. With no
     * product, the state resets to an empty active record.
     */
    public void processaItem() {
    	ProdutoEcommerce produtoEcommerce = getPojo();
        
        if(produtoEcommerce != null && produtoEcommerce.getProduto() != null) {
        	Produto produto = produtoEcommerce.getProduto();
        	
           	ProdutoEcommerce produtoEcommerceSalvo = getProdutoEcommerceBO().buscaProdutoEcommercePorProduto(produto);
           	inicializaProduto(this.getPojo());
        	        
            if(produtoEcommerceSalvo != null){
            	setPojo(produtoEcommerceSalvo);
            	
            	inicializaProduto(this.getPojo());
	            // Defaults the grade to the first grade of the first relation, only when no grade
	            // is selected yet.
	            if (getPojo().getProduto() != null && getPojo().getProduto().getRelacionamentosGrade() != null && getPojo().getProduto().getRelacionamentosGrade().size() > 0 && getPojo().getProduto().getRelacionamentosGrade().get(0).getGrades() != null && getPojo().getProduto().getRelacionamentosGrade().get(0).getGrades().size() > 0 && getGrade() == null)
	            	this.grade = getPojo().getProduto().getRelacionamentosGrade().get(0).getGrades().get(0);
            	
        		List<CategoriaEcommerce> categorias = this.pojo.getCategoriasAdicionais();
        		List<CategoriaEcommerce> categoriasTransientes = new ArrayList<CategoriaEcommerce>();
        		for (CategoriaEcommerce categoriaEcommerce : categorias) {
        			// Each saved category goes through ClassUtil.copiaObjeto; the results, not the
        			// saved list, become the working list that preparaGravacao later reloads by
        			// id.
        			CategoriaEcommerce categoriaTransiente = ClassUtil.copiaObjeto(categoriaEcommerce);
        			categoriasTransientes.add(categoriaTransiente);
				}
        		this.categoriasAdicionais = categoriasTransientes;
            } else {
            	produtoEcommerceSalvo = new ProdutoEcommerce();
            	produtoEcommerceSalvo.setAtivo(true);
            	produtoEcommerceSalvo.setProduto(produto);
            	
            	setPojo(produtoEcommerceSalvo);
            	this.categoriasAdicionais = null;
            }
        } else {
    		ProdutoEcommerce produtoEcommerceSalvo = new ProdutoEcommerce();
			produtoEcommerceSalvo.setAtivo(true);
        	setPojo(produtoEcommerceSalvo);
        	this.categoriasAdicionais = null;
        }
    }
    
    /**
     * The helper is created on first use through getImagemEcommerceHelper.
     */
    public void abrePopupImagemEcommerce(){
    	getImagemEcommerceHelper().exibir();	
    }
        
    // Grades de dimensão 1 do produto, ordenadas pela descrição
    public Collection<SelectItem> getGradesProduto() {
    	Collection<SelectItem> retorno = new ArrayList<SelectItem>();
    	// A set drops grades repeated across relations before they become options. Null is
    	// returned when no product is chosen.
    	Set<Grade>  grades = new HashSet<Grade>();
    	if (this.pojo != null && this.pojo.getProduto() != null) {
    		PersistentUtil.inicializa(this.pojo.getProduto());
    		PersistentUtil.inicializa(this.pojo.getProduto().getRelacionamentosGrade());
    		for (RelacionamentoGrade rg :  this.pojo.getProduto().getRelacionamentosGrade()) {
    			for (Grade grade : rg.getGrades()) {
    				if (grade.getDimensao() == 1)
    					grades.add(grade);
    			}
    		}
    		for (Grade grade : grades) {
    			retorno.add(new SelectItem(grade.getId(), grade.getDescricao()));
    		}

    		// The cast holds because retorno is built as an ArrayList.
    		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>)retorno); 
    	}
    	return null;
    }    
    
    /**
     * Applies the same dimension-1 filter as getGradesProduto but returns the grades unsorted, in
     * set iteration order, or null without a product.
     */
    public Collection<Grade> getGradesFotos() {    	
    	Set<Grade>  grades = new HashSet<Grade>();
    	if (this.pojo != null && this.pojo.getProduto() != null) {
    		PersistentUtil.inicializa(this.pojo.getProduto());
    		PersistentUtil.inicializa(this.pojo.getProduto().getRelacionamentosGrade());
    		
    		for (RelacionamentoGrade rg :  this.pojo.getProduto().getRelacionamentosGrade()) {
    			for (Grade grade : rg.getGrades()) {
    				if (grade.getDimensao() == 1)
    					grades.add(grade);
    			}
    		}    		    		
    		return new ArrayList<Grade>(grades);
    	}
    	return null;
    }
    
    /**
     * Keys 0 to 2 match photos without a grade at nivel ordinal equal to the key. Photos of the
     * selected grade match at key minus 3, or at the key itself when it is below 3. Example: key 4
     * is true when a photo of the selected grade has ordinal 1. Returns false without a record or
     * photos.
     */
    private boolean existeFoto(int chave) {
    	boolean retorno = false;
    	if (this.pojo != null && this.pojo.getFotosGrade() != null) {
    		for (FotoGrade fg : this.pojo.getFotosGrade()) {
    			if ((chave < 3 && fg.getGrade() == null) || 
    					(this.grade != null && fg.getGrade() != null && this.grade.getId().equals(fg.getGrade().getId())))
	    			retorno |= fg.getNivel().ordinal() == (chave < 3 ? chave : chave - 3);
    		}
    		return retorno;
    	}
    	return false;
    }
    
    /**
     * Overloads default to no grade and no new photo.
     */
    public String montaUrlFoto(int chave) {
    	return montaUrlFoto(chave, false);
    }    
    
    public String montaUrlFoto(int chave, boolean novaFoto) {
    	return montaUrlFoto(chave, null, novaFoto);
    }
    
    public String montaUrlFoto(int chave, Grade grade) {
    	return montaUrlFoto(chave, grade, false);
    }
    
    /**
     * Prefers a preview of an uploaded temp file. Grade entries match on grade id and slot mod 3;
     * entries without a grade match on the exact slot when no grade is given. A later match
     * overwrites an earlier one, and with no match it falls back to montaUrlFoto. Example: grade 7
     * with chave 1 matches "imagemRelacionamentoGrade-4-7".
     */
    public String montaUrlFotoTemporaria(int chave, Grade grade) {
    	String url = "../img/empty.png";
    	
    	FacesContext ctxt = FacesContext.getCurrentInstance();
		ExternalContext ext = ctxt.getExternalContext();
		String base = ext.getRequestScheme() + "://" 					// esquema
				+ ext.getRequestServerName() + ":" 						// server/hostname
				+ ext.getRequestServerPort()                                                            // port
				+ ext.getRequestContextPath() + "/app/" 				// contexto
				+ TenantUtil.getTenantId();								// tenant
    	
		if (getCaminhosImagens() != null && (getCaminhosImagens() == null || getCaminhosImagens().length() != 0)) {
			try {
				for (Entry<String, String> entrySet : mapCaminhosImagens.entrySet()) {
					String[] key = entrySet.getKey().split("-");
					String nomeFoto = entrySet.getValue();
					
					if( key.length > 2 ) {
						if(grade != null && grade.getId().equals(Long.parseLong(key[2])) && chave == Integer.parseInt(key[1]) % 3) {
							url =  base + "/cxf/rest/imagem-produto/?nome=" + nomeFoto;
						}
					} else if(grade == null) {
						if( chave == Integer.parseInt(key[1])) {
							url =  base + "/cxf/rest/imagem-produto/?nome=" + nomeFoto;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    	
    	// The placeholder string doubles as a sentinel meaning no temp file matched.
    	if( "../img/empty.png".equals(url) )
    		url = montaUrlFoto(chave, grade, false);
    	
    	return url;
    }
    
    /**
     * Unless novaFoto is set, an uploaded file for the same grade id wins and is returned at once,
     * whatever the slot. Otherwise, a given grade yields a stored-image URL with the key as nivel.
     * Without a grade, a new or existing photo is required: keys 0 to 2 give a product-level URL,
     * and keys 3 to 5 use the selected grade with nivel key minus 3. Example: key 5 with selected
     * grade 9 gives gradeId=9&nivel=2.
     */
    public String montaUrlFoto(int chave, Grade grade, boolean novaFoto) {
    	String url = "../img/empty.png";

    	FacesContext ctxt = FacesContext.getCurrentInstance();
		ExternalContext ext = ctxt.getExternalContext();
		String base = ext.getRequestScheme() + "://" 					// esquema
				+ ext.getRequestServerName() + ":" 						// server/hostname
				+ ext.getRequestServerPort()                                                            // port
				+ ext.getRequestContextPath() + "/app/" 				// contexto
				+ TenantUtil.getTenantId();								// tenant
		    	
		if (getCaminhosImagens() != null && (getCaminhosImagens() != null && getCaminhosImagens().length() != 0) && !novaFoto) {
			try {
				for (Entry<String, String> entrySet : mapCaminhosImagens.entrySet()) {
					String[] key = entrySet.getKey().split("-");
					String nomeFoto = entrySet.getValue();

					if (key.length > 2 && grade.getId().equals(Long.parseLong(key[2]))) {
						url =  base + "/cxf/rest/imagem-produto/?nome=" + nomeFoto;
						return url;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if( grade != null ) {
			url =  base + "/cxf/rest/imagem-produto/?produtoId=" + this.pojo.getId() + "&gradeId=" + grade.getId() + "&nivel=" + chave;
		} else if( novaFoto || existeFoto(chave)) {
			if( chave < 3 && this.pojo != null && this.pojo.getId() != null ) { // sem grade; chave < 3 indica o nível da imagem
				url =  base + "/cxf/rest/imagem-produto/?produtoId=" + this.pojo.getId() + "&nivel=" + chave;
			} else if( chave < 6 && this.pojo != null && this.pojo.getId() != null && this.grade != null ) {
				url =  base + "/cxf/rest/imagem-produto/?produtoId=" + this.pojo.getId() + "&gradeId=" + this.grade.getId() + "&nivel=" + (chave - 3);
			}
		}
		return url;    	
}
    
    /**
     * True only for the grade currently selected, which drives which photo selector the view
     * renders.
     */
    public boolean renderizaSelecaoFotoGrade(long gradeId){
    	if (grade != null && grade.getId() == gradeId)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Forces loading of the record and its associations, down to each relation's grades. The
     * record must have a product, since its relations are dereferenced without a check.
     */
    private void inicializaProduto(ProdutoEcommerce produtoEcommerceSalvo) {
    	//inicialização
    	PersistentUtil.inicializa(produtoEcommerceSalvo);
        PersistentUtil.inicializa(produtoEcommerceSalvo.getProduto());
        PersistentUtil.inicializa(produtoEcommerceSalvo.getFotosGrade());
        PersistentUtil.inicializa(produtoEcommerceSalvo.getCategoriaPrincipal());
        PersistentUtil.inicializa(produtoEcommerceSalvo.getCategoriasAdicionais());
        PersistentUtil.inicializa(produtoEcommerceSalvo.getProduto().getRelacionamentosGrade());
        
        for (RelacionamentoGrade rg : produtoEcommerceSalvo.getProduto().getRelacionamentosGrade()) {
            PersistentUtil.inicializa(rg.getGrades());
        }
    }
    
    public ProdutoAlteracaoImagemFacade getProdutoAlteracaoImagemFacade() {
    	if (produtoAlteracaoImagemFacade == null) {
			throw new ConfigurationException("Fachada de alteração de imagens de produto não informada.");
		}
		return produtoAlteracaoImagemFacade;
	}
    
    public void setProdutoAlteracaoImagemFacade(ProdutoAlteracaoImagemFacade produtoAlteracaoImagemFacade) {
    	this.produtoAlteracaoImagemFacade = produtoAlteracaoImagemFacade;
    }
    
    /**
     * Creates the default helper lazily unless one was set.
     */
    public PopupHelper getImagemEcommerceHelper() {
    	if (imagemEcommerceHelper == null) {
			imagemEcommerceHelper = new ImagemEcommerceHelperImpl();
		}
		return imagemEcommerceHelper;
	}
    
    public void setImagemEcommerceHelper(PopupHelper imagemEcommerceHelper) {
    	this.imagemEcommerceHelper = imagemEcommerceHelper;
    }
    
    public String getCaminhosImagens() {
		return caminhosImagens;
	}
    
    public void setCaminhosImagens(String caminhosImagens) {
    	this.caminhosImagens = caminhosImagens;
    	// Parses eagerly so the URL builders can read the map. Null or empty input and parse
    	// failures leave mapCaminhosImagens unchanged; a parse failure also prints the trace.
    	if( getCaminhosImagens() != null && !getCaminhosImagens().equals("")) {
    		Map<String, String> result;
    		try {
    			result = new ObjectMapper().readValue(getCaminhosImagens(), HashMap.class);
    			mapCaminhosImagens = result;
    		} catch (IOException ex) {
    			ex.printStackTrace();
    		}
    	}
    }
    
    
	public Grade getGrade() {
		return grade;
	}
	
	public void setGrade(Grade grade) {
		this.grade = grade;
	}

	/**
     * Define a BO de categorias do ecommerce
     * 
     * @param categoriaEcommerceBO a BO de categorias do ecommerce
     */
    @Resource(name = "categoriaEcommerceBO")
    public void setCategoriaEcommerceBO(CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO) {
        this.categoriaEcommerceBO = categoriaEcommerceBO;
    }
    
    /**
     * Retorna a BO de produto
     *
     */
    public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
		    throw new ConfigurationException("BO de produto não informado.");
		}
		return produtoBO;
    }
    
    /**
     * Define a BO de produto
     * 
     * @param produtoBO a BO de produto
     */
    @Resource(name = "produtoBO")
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
    
    /**
     * Retorna a BO de faixa etária
     * @return BO de FaixaEtariaBO
     */
    public FaixaEtariaBO<FaixaEtaria> getFaixaEtariaBO() {
		if (faixaEtariaBO == null) {
		    throw new ConfigurationException("BO de faixa etária não informado.");
		}
		return faixaEtariaBO;
    }
    
    /**
     * Define a BO de faixa etária
     * 
     * @param faixaEtariaBO a BO de faixa etária
     */
    @Resource(name = "faixaEtariaBO")
    public void setFaixaEtariaBO(FaixaEtariaBO<FaixaEtaria> faixaEtariaBO) {
        this.faixaEtariaBO = faixaEtariaBO;
    }
    
    /**
     * Retorna a BO de produto ecommerce
     * @return BO de ProdutoEcommerceBO
     */
    public ProdutoEcommerceBO<ProdutoEcommerce> getProdutoEcommerceBO() {
		if (produtoEcommerceBO == null) {
		    throw new ConfigurationException("BO de produto ecommerce não informado.");
		}
		return produtoEcommerceBO;
    }
    
    /**
     * Define a BO de produto ecommerce
     * 
     * @param produtoEcommerceBO a BO de produto ecommerce
     */
    @Resource(name = "produtoEcommerceBO")
    public void setProdutoEcommerceBO(ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO) {
        this.produtoEcommerceBO = produtoEcommerceBO;
    }
    
    /**
     * Retorna fachada de produto ecommerce
     * @return fachada de ProdutoEcommerceCadastroFacade
     */
    public ProdutoEcommerceCadastroFacade getFacade() {
		if (facade == null) {
		    throw new ConfigurationException("Fachada de produto ecommerce não informada.");
		}
		return facade;
    }

    /**
     * Define a fachada para o backing bean
     * 
     * @param facade a fachada para o backing bean
     */
    public void setFacade(ProdutoEcommerceCadastroFacade facade) {
        this.facade = facade;
    }
    
    /**
     * Retorna POJO Produto ecommerce
     * @return POJO de ProdutoEcommerce
     */
    public ProdutoEcommerce getPojo() {
		// New records start active, matching the defaults processaItem uses.
		if (pojo == null) {
		    pojo = new ProdutoEcommerce();
		    pojo.setAtivo(true);
		}
		return pojo;
    }
    
    /**
     * Define POJO de produto ecommerce
     * 
     * @param pojo a ser definido
     */
    public void setPojo(ProdutoEcommerce pojo) {
        this.pojo = pojo;
    }

	public List<CategoriaEcommerce> getCategoriaPrincipal() {
		return categoriaPrincipal;
	}

	public void setCategoriaPrincipal(List<CategoriaEcommerce> categoriaPrincipal) {
		this.categoriaPrincipal = categoriaPrincipal;
	}

	public List<CategoriaEcommerce> getCategoriasAdicionais() {
		return categoriasAdicionais;
	}

	public void setCategoriasAdicionais(List<CategoriaEcommerce> categoriasAdicionais) {
		this.categoriasAdicionais = categoriasAdicionais;
	}

	public boolean isIntegraEcommerce() {
		return integraEcommerce;
	}

	public void setIntegraEcommerce(boolean integraEcommerce) {
		this.integraEcommerce = integraEcommerce;
	}
	
	public boolean getVisibleIntegraEcommerce() {
    	// The sync parameters are fetched even when no product is chosen. Visibility then requires
    	// a product that reports itself visible for the parameters' price table, e-commerce type
    	// and integration flag.
    	ParametroSincronizacaoMagento parametroSincronizacaoMagento = getProdutoBO().getParametroSincronizacaoMagento();
		return getPojo() != null && getPojo().getProduto() != null && getPojo().getProduto().isVisibleIntegraEcommerce(parametroSincronizacaoMagento.getTabelaPreco(), parametroSincronizacaoMagento.getTipoEcommerce(), parametroSincronizacaoMagento.getUtilizaIntegracao());
    }
}
