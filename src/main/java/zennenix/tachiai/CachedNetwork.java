/*
 * Builds backprop networks whose weights are cached in a static table keyed by the file's
 * canonical path. Every instance loaded from the same file after the first reuses the stored
 * weights.
 */
package zennenix.tachiai;

import java.io.File;
import java.io.IOException;

import fbut.function.BackpropNetwork;
import fbut.util.HashTable;

import org.log4j.Category;

/**
 * A caching version of backprop network - the weights of a particular 
 * file are being cached in a hashtable so that they don't have to be 
 * reloaded each time.<br>
 */
public class CachedNetwork extends BackpropNetwork {
    private static Category logger = Category.getInstance ("CachedBPN");
	private static HashTable cache = new HashTable();
	private boolean loadedFromCache=false;
	
	public CachedNetwork(String filename, int inputCount,	int hiddenCount, int outputCount) throws IOException{				
		super(filename,inputCount,hiddenCount,outputCount);
	}
	
	public CachedNetwork(File file, int inputCount,	int hiddenCount, int outputCount) throws IOException {
		super(file, inputCount,hiddenCount,outputCount);
	}
	
	public CachedNetwork(File file) throws IOException {
		super(file);
	}
	
	public CachedNetwork(String filename) throws IOException {
		super(filename);
	}
	
	/**
	 * Returns true only after allocateWeights has taken the weights from the cache.
	 */
	protected boolean isCustomFormat(){
		return loadedFromCache;
	}	
	
	/**
	 * Stores the freshly read weights under the file's canonical path, or does nothing for a cache
	 * hit. If the path cannot be resolved, the weights are simply not cached.
	 */
	protected void onLoaded(){
		if (loadedFromCache) return;
		CachedWeights c = new CachedWeights();
		c.inputWeights = inputToHiddenWeights;
		c.hiddenWeights = hiddenToOutputWeights;
		try{
			String name = file.getCanonicalPath();
			cache.put(name,c);
		}catch(Exception ex){ logger.warn("weightsRead",ex);}
	}	
	
	/**
	 * On a cache hit, this assigns the cached weight objects directly, so networks from the same
	 * file share them. On a miss or any exception, the base class allocates new weights.
	 */
	protected void allocateWeights(){
		try{
			String name = file.getCanonicalPath();		
			CachedWeights c;
			if ((c = (CachedWeights)cache.get(name))!=null){
				loadedFromCache=true;
				inputToHiddenWeights = c.inputWeights;
				hiddenToOutputWeights = c.hiddenWeights;
				return;
			}				
		}catch(Exception ex){ logger.warn("allocateWeights",ex); }
		super.allocateWeights();						
	}
};
