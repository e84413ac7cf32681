/*
 * Loads UI package bundles, resolves item URLs to ItemDef records and builds scene nodes from them
 * through named component factories. Bundles are indexed in packagesByName by id, name and path.
 * Resolved items are cached per URL in itemCache, so repeated lookups skip parsing. createObject
 * chains getItemByUrl and createFromItem. loadParticle loads particle plist data through the
 * shared asset manager, then attaches a texture taken from embedded image data, an already loaded
 * texture, or an item in a loaded bundle.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/** 
 * Ui包管理器 
 */  
public class UIPackage {
	
	/**
	 * 创建组件的工厂
	 * 
	 */
	public static interface ComponentFactory {
		/**
		 * Called once for each node to be built, so each call should return a new node.
		 */
		SceneNode create();
	}
	
	/**
	 * 所属的ui管理器
	 */
	private UiManager context;
    /**
     * Taken from the manager's resources, and handed to every bundle that loadPackage creates.
     */
    public ResourceGroups assetManager;

	/**
	 * 包的ID
	 */
	public String packageId = null;
	
	/**
	 * 资源包 
	 */
	public ObjectMap<String, PackageBundle> packagesByName = new ObjectMap<>(8);
	
	/**
	 * 包列表
	 */
	public Array<PackageBundle> packageList = new Array<>(PackageBundle.class);

	/**
	 * items
	 */
	public ObjectMap<String, ItemDef> itemCache = new ObjectMap<>(256);
	
	/**
	 * 组件工厂
	 */
	public ObjectMap<String, ComponentFactory> componentFactories = new ObjectMap<>(64);
	
	/**
	 * 粒子缓存数据
	 */
	public ObjectMap<String,ParticleData> particleCache = new ObjectMap<>();;

	/**
	 * 构造函数
	 * @param manager
	 */
	public UIPackage(UiManager manager) {
		this.context = manager;
		
		// Built-in type names mapped to constructor references. registerComponent can later
		// replace any of them, because put overwrites an existing key.
		componentFactories.put("Component", SceneNode::new);
		componentFactories.put("Image", ImageNode::new);
		componentFactories.put("Text", TextField::new);
		componentFactories.put("Button", Button::new);
		componentFactories.put("ProgressBar", ScaleNode::new);
		componentFactories.put("Particle", ParticleNode::new);
		componentFactories.put("Scale9Sprite", QuadMeshRenderer::new);
		componentFactories.put("List", LayoutScrollPane::new);
		componentFactories.put("Label", LabelNode::new);
		componentFactories.put("Loader", LoaderNode::new);
		componentFactories.put("MovieClip", AnimationPlayer::new);
		componentFactories.put("Group", RelativeGroup::new);
		
		this.assetManager = manager.resources;
	}
	
	/**
	 * 注册一个组件工厂
	 * @param type
	 * @param factory
	 */
	public void registerComponent(String type, ComponentFactory factory) {
		componentFactories.put(type, factory);
	}
	
	/**
	 * 析构
	 */
	public void dispose() {
		// Only these references are dropped; the package, item and factory maps are kept.
		this.context = null;
		this.assetManager = null;
		this.particleCache = null;
	}
	
	/**
	 * 获取资源包
	 * 
	 * @param name
	 * @return
	 */
	public PackageBundle getPackage(String name) {
		return packagesByName.get(name);
	}

	/**
	 * 载入一个资源包
	 * 
	 * @param packagePath
	 * @return the Package
	 */
	public PackageBundle loadPackage(String packagePath) {
		// A path already loaded, or any id or name registered earlier, returns the existing bundle
		// without reading files.
		PackageBundle pack = packagesByName.get(packagePath);
		if (pack != null) {
			return pack;
		}
		pack = new PackageBundle(packagePath,Gdx.files.internal(packagePath),packagesByName);
		// The bundle is registered under its id, its name and its path, so getItemByUrl can use
		// any of them as the package key. A later bundle with the same key overwrites the earlier
		// entry.
		packagesByName.put(pack.id, pack);
		packagesByName.put(pack.name, pack);
		packagesByName.put(packagePath, pack);

		packageList.add(pack);
		pack.assetManager = this.assetManager;
		return pack;
	}



	/**
	 * 根据URL取得元件定义
	 * @param url
	 * @return
	 */
	public ItemDef getItemByUrl(String url) {
		// The cache is keyed by the exact url string, so two spellings of the same item are
		// resolved and cached separately.
		ItemDef item = itemCache.get(url);
		if (item != null) {
			return item;
		}

		int pos = url.indexOf("//");
		// A url without "//" must be "package/itemName". With no slash at all, the method returns
		// null here and caches nothing.
		if (pos == -1) {
			pos = url.indexOf('/');
			if (pos == -1)
				return null;
			
			String pkg = url.substring(0, pos);
			PackageBundle pb = packagesByName.get(pkg);
			if (pb != null) {
				String path = url.substring(pos + 1);
				item = pb.getItemByName(path);
				if (item != null) item.url = pkg+"/"+path;	
			}
		} else {
			int pos2 = url.indexOf('/', pos + 2);
			if (pos2 == -1) {
				if (url.length() > 13) {
					String pkg = url.substring(5, 13);
					PackageBundle pb = packagesByName.get(pkg);
					if (pb != null) {
						item = pb.getItemById(url.substring(13));
						if (item != null) item.url = pb.id + item.path + item.name;	
					}
				}
			} else {
				// The "//package/itemName" form resolves the text after the next slash by name
				// within that package.
				String pkg = url.substring(pos+2,pos2);
				PackageBundle pb = packagesByName.get(pkg);
				if (pb != null) {
					String itemPath = url.substring(pos2 + 1);
					item = pb.getItemByName(itemPath);
					if (item != null) item.url = pb+"/"+itemPath;	
				}
			}
		}
		// Any unresolved url in the "//" forms, or in the "package/itemName" form, throws, and
		// failures are never cached.
		if(item == null) throw new FuiException("could not found item:"+url);
		itemCache.put(url,item);
		return item;
	}

	/**
	 * 从 URL创建一个元件对象
	 * @param url
	 * @return
	 */
	public SceneNode createObject(String url) {
		return createFromItem(getItemByUrl(url));
	}

	/**
	 * 根据类的名字创建场景对象
	 * @param className
	 * @return
	 */
	public SceneNode createByClassName(String className) {
		// Unlike createFromItem, this neither sets uiManager nor calls startAnimation.
		ComponentFactory factory = componentFactories.get(className);
		if (factory == null)
			 throw new FuiException("not found className:"+className);

		return factory.create();
	}

	/**
	 * 根据元件定义创建一个场景元件对象
	 * @param item
	 * @return Component 
	 */
	public SceneNode createFromItem(ItemDef item) {
		ComponentFactory factory = componentFactories.get(item.className);
		if (factory == null)
			throw new FuiException("not found className:"+item.className+", in item:"+item.name);

		SceneNode node = factory.create();
		// The manager is attached before startAnimation receives the item definition.
		node.uiManager = context;
		node.startAnimation(item);
		return node;
	}
	
	/**
	 * 取得粒子数据
	 * @param url
	 * @return
	 */
	public ParticleData loadParticle(String url) {
		ParticleData p = particleCache.get(url);
		if (p != null) {
			return p;
		}
		// url2 is the name without the folder prefix, used for extra cache keys. The url itself is
		// normalized, so "fire" becomes "res/particles/fire.plist" while url2 stays "fire".
		String url2 = url.replace("res/particles/", "");
		if(!url.startsWith("res/particles")) url = "res/particles/"+url;
		if(!url.endsWith(".plist")) url = url + ".plist";
		// Loading is synchronous. A failure is swallowed after one more finishLoading attempt, and
		// the get call below runs in either case.
		if (!assetManager.isLoaded(url, ParticleData.class)) {
			try{
				assetManager.load(url, ParticleData.class);
				assetManager.finishLoading();
			}catch(Exception e){
				try{
					assetManager.finishLoading(); 
				}catch(Exception e1){}
			}
	
		}
		p = assetManager.get(url, ParticleData.class);
		// The texture setup and the extra cache keys run only while the data has no texture
		// region.
		if (p != null && p.textureRegion == null) {
			particleCache.put(url2, p);
			// For "fire", the keys are "fire" and "res/particles/fire.plist"; for "fire.plist",
			// the keys are "fire.plist", "fire" and the full path.
			particleCache.put(url2.replace(".plist", ""), p);
			particleCache.put(url, p);

			String textureName = p.textureFileName;
			String path = "res/"+p.textureFileName;
			int pos = url.lastIndexOf('/');
			// The texture is looked up next to the plist. For example, "res/particles/fire.plist"
			// with "fire.png" gives "res/particles/fire.png".
			if(pos!=-1) path = url.substring(0, pos+1)+p.textureFileName;
			// Embedded image data takes priority over any texture file.
			if(p.textureImageData!=null && !p.textureImageData.isEmpty()){
				Pixmap pix;
				String base64 = p.textureImageData;
				// Data with this prefix is base64-decoded and then passed through gunzip before
				// the Pixmap is built.
				if(base64.startsWith("H4sIAAAAAA")) {
					byte[] data1 = Base64Coder.decode(base64);
					byte[] bts = gunzip(data1);
					pix = new Pixmap(bts,0,bts.length);
				} else if(base64.startsWith("iVBORw0KGgoAAAANSUhEUgAAA")){
					byte[] data1 = Base64Coder.decode(base64);
					pix = new Pixmap(data1,0,data1.length);
				} else {
					// Any other data has its data-URI header skipped when that header is present;
					// otherwise a fixed 20 characters are skipped before decoding.
					final int charOffset;
					if(base64.startsWith("data:image/png;base64,")) {
						charOffset = "data:image/png;base64,".length();
					} else {
						charOffset = 20;
					}
					char[] chars = base64.toCharArray();
					byte[] bytes = Base64Coder.decode(chars,charOffset,chars.length-charOffset,Base64Coder.regularMap);
					pix = new Pixmap(bytes,0,bytes.length);
				}
				Texture t = new Texture(pix);
				t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
				p.textureRegion = new GlyphPage(t, 0, 0, t.getWidth(), t.getHeight(), false);
			} else {
				// An existing texture is reused only when the asset manager already holds it; this
				// branch never loads one.
				if (assetManager.isLoaded(path, Texture.class)) {
					Texture tex = assetManager.get(path);
					p.textureRegion = new GlyphPage(tex, 0, 0, tex.getWidth(), tex.getHeight(), false);
				}else{
					String raw;
					if(pos !=-1) {
						raw = url.substring(0, pos + 1) + p.textureFileName;
					} else {
						raw = p.textureFileName;
					}
					//尝试在已载入的包里面找
					raw = raw.replace("res/", "");
					raw = raw.replace(".png", "");
					raw = raw.replace(".jpg", "");
					for (PackageBundle item : packageList) {
						if (item.hasItem(raw)) {
							p.textureRegion = item.getItemByName(raw).texture;
							break;
						}
					}
				}
			}				
		}
		return p;
	}
	

	
	/**
	 * Returns null for null or empty input. A read error is printed, and whatever was decompressed
	 * before it is returned.
	 */
	public static byte[] gunzip(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

		try {
            GZIPInputStream gzipper = new GZIPInputStream(bais);
            byte[] buf = new byte[256];
            int len;
            while ((len = gzipper.read(buf)) >= 0) {
                baos.write(buf, 0, len);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	/**
	 * Stores an item directly, so getItemByUrl returns it for this exact url without parsing.
	 */
	public void putItem(String url, ItemDef item) {
		this.itemCache.put(url, item);
	}



 
 
}
